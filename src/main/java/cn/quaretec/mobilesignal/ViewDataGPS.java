/*
 * Shows the rows of a GPS record database as a table whose header row scrolls sideways together
 * with the list. onCreate opens the database file named by the launching intent read-only and
 * starts viewDataInfoTask. That task reads every row of the geopoint table on a background thread,
 * turns each column into display text, and replaces some columns with a lock string depending on
 * the user's ava and ad levels. onPostExecute builds a GpsHolderAdapter over the rows, sends row
 * taps to TrackerActivity, and registers a callback through which the adapter triggers showAd,
 * which requests one feed ad into the bottom container. onResume runs the task again when an
 * earlier run locked values and the levels now allow them; onDestroy closes the database and stops
 * the ads.
 */
package cn.quaretec.mobilesignal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.ads.bds.AdFeedBd;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.isShowAd;
import cn.quaretec.mobilesignal.ads.load.LoadAdMethod;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfHAd;
import cn.quaretec.mobilesignal.ads.ylh.AdFeedYlh;
import cn.quaretec.mobilesignal.hscroll.GpsData;
import cn.quaretec.mobilesignal.hscroll.GpsHolderAdapter;
import cn.quaretec.mobilesignal.map.TrackerActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that also serves as the list's scroll listener. The database handle, dBPath and
 * DATABASENAME taken from the intent are shared by the buttons, the row-click handler and the
 * background task, which pass the same file on to other screens.
 */
public class ViewDataGPS extends AppCompatActivity implements AbsListView.OnScrollListener {
    private static final String TAG = "ViewDataGPS";
    /**
     * Created anew on each completion of viewDataInfoTask and set on the list again, so a run
     * started from onResume rebuilds the whole table instead of adding rows.
     */
    GpsHolderAdapter holderAdapter;
    LinearLayout mHead, main;
    /**
     * Opened read-only in onCreate before the task starts and closed only in onDestroy; the
     * background query reads through this handle.
     */
    private SQLiteDatabase db;
    /**
     * Cursor over the whole geopoint table, opened and closed inside doInBackground.
     */
    Cursor cursor_viewdata;
    private LayoutInflater mInflater;
    SimpleAdapter adapter_netmode;
    /**
     * Index of the last visible list item, recomputed on every onScroll call.
     */
    private int last_item_position; //最后一个可视view的索引值
    ListView mListView1;
    private TextView noListData, tv_prompt_dong;
    private ImageView report_btn_iv;
    private ImageView tracker_btn_iv;
    private String DATABASENAME,dBPath;
    private boolean isLoading = false;
    private int currentPage = 1;
    private int pageSize = 200;
    private View loadingView;
    private ProgressDialog pd3;
    private TextView load_tv;
    private LinearLayout ll_ad_free_unlock_dong, ll_dong_vip_banner, btn_vip_ad_ll, btn_vip_ll;
    private Context context;
    public static final String GPS_GEO_INUSEDINVIEW = "GPS_GEO_INUSEDINVIEW";
    /**
     * Guards showAd so the feed ad is requested at most once per activity instance, even if the
     * adapter's count callback fires many times.
     */
    private boolean isLoadAd;
    /**
     * Set true from doInBackground when a run decided to lock values; onResume reads it to decide
     * whether a fresh run is needed. The shown code never sets it back to false.
     */
    private boolean had_set_lock = false;
    /**
     * Feed ad helper bound to the top container; started at the end of onCreate, then stopped and
     * its retries cancelled in onDestroy.
     */
    private ShowFeedSelfHAd mShowFeedSelfHAd;
    private ViewGroup mExpressContainer_top, mExpressContainer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewdatagps);
        context = this;
        mHead = findViewById(R.id.headlistgps);
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // The header and the list get the same kind of touch listener, so a sideways drag on
        // either one is also fed to the header's scroll view.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        loadingView = LayoutInflater.from(this).inflate(R.layout.list_page_load, null);
        load_tv = loadingView.findViewById(R.id.load_tv);
        mListView1 = (ListView) findViewById(R.id.listviewgps);
        mListView1.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        //设置listview 滚动的时候背景为透明
        mListView1.setCacheColorHint(0);
        // The footer is added before any adapter is set; it holds load_tv and gets padding in
        // onPostExecute when the table is empty.
        mListView1.addFooterView(loadingView);
        mListView1.setOnScrollListener(this);
        mExpressContainer = findViewById(R.id.express_container);
        noListData = (TextView) findViewById(R.id.noListData);

        // The empty listener makes the footer clickable, so taps on it are consumed by the footer
        // itself. They do not reach the list's item-click listener, whose position lookup into
        // dataList has no entry for the footer.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ll_ad_free_unlock_dong = findViewById(R.id.ll_ad_free_unlock_dong);
        btn_vip_ad_ll = findViewById(R.id.btn_vip_ad_ll);
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAdRequestPage.load(ViewDataGPS.this);
            }
        });
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ll_dong_vip_banner = findViewById(R.id.ll_dong_vip_banner);
        ll_dong_vip_banner.setVisibility(View.GONE);
        btn_vip_ll = findViewById(R.id.btn_vip_ll);
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Payfor screen; when the user comes back, onResume reads the levels
                // again and may rebuild the table.
                Intent intent3 = new Intent(ViewDataGPS.this, Payfor.class);
                startActivity(intent3);
            }
        });
        Intent intent = getIntent();
        // Both extras are used without a null check. SQLiteDatabase.openDatabase throws an
        // SQLiteException if the file at this path cannot be opened, which ends onCreate at this
        // point.
        dBPath = intent.getStringExtra("db_path");
        DATABASENAME = intent.getStringExtra("db_name");
        // Read-only is enough because this screen only queries. NO_LOCALIZED_COLLATORS opens the
        // file without creating the LOCALIZED collator.
        db = SQLiteDatabase.openDatabase(dBPath, null, SQLiteDatabase.OPEN_READONLY
                | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        // Started only after ll_dong_vip_banner and ll_ad_free_unlock_dong are found, because the
        // background run reads and changes them. execute calls onPreExecute at once, so the
        // progress dialog appears before the rest of onCreate runs.
        viewDataInfoTask viewDataInfoTask = new viewDataInfoTask();
        viewDataInfoTask.execute("");

        report_btn_iv = (ImageView) findViewById(R.id.report_btn_iv);
        tracker_btn_iv = findViewById(R.id.tracker_btn_iv);
        //监测map_param是否选中
        int map_param = (int) PrefXML.getPref(ViewDataGPS.this,
                "xml_bridge", "xml_bridge_map_param", -1);
        // Only the stored value 0 hides the tracker button; any other value, including the default
        // -1 when the preference is missing, shows it. Row taps check the same preference again at
        // tap time.
        if (map_param == 0) {
            tracker_btn_iv.setVisibility(View.GONE);
        } else {
            tracker_btn_iv.setVisibility(View.VISIBLE);
        }

        report_btn_iv.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                // The report screen gets the same database name and path, plus a db_from marker
                // saying it was opened from history.
                Intent intenta = new Intent(ViewDataGPS.this, ViewReportGPS.class);
                intenta.putExtra("db_from", "db_from_history");
                intenta.putExtra("db_name", DATABASENAME);
                intenta.putExtra("db_path", dBPath);
                startActivity(intenta);
            }
        });

        tracker_btn_iv.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                Intent intenta = new Intent(ViewDataGPS.this, TrackerActivity.class);
                intenta.putExtra("db_name", DATABASENAME);
                intenta.putExtra("db_path", dBPath);
                // map_open_type is 5 for this button and 7 for a single-row tap in onPostExecute;
                // the row tap also passes that row's time.
                intenta.putExtra("map_open_type", 5);
                startActivity(intenta);
            }
        });

        tv_prompt_dong = findViewById(R.id.tv_prompt_dong);
        // Defaults to true, so the prompt stays visible until the user closes it through the link
        // dialog below, which stores false under this key.
        boolean ifshow_delwarntext = (Boolean) PrefXML.getPref(ViewDataGPS.this, "xml_bridge",
                "xml_bridge_viewdata_gps_prompt_text_ifshow_key", true);
        Logger.i(TAG, "ifshow_delwarntext-----" + ifshow_delwarntext);
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {//只在竖屏时按设置显示提示文字
            if (ifshow_delwarntext) {
                tv_prompt_dong.setVisibility(View.VISIBLE);
            } else {
                tv_prompt_dong.setVisibility(View.GONE);
            }
        } else {
            tv_prompt_dong.setVisibility(View.GONE);
        }

        String keyName = getResources().getString(R.string.viewdata_prompt_tv);
        String linkKey = getResources().getString(R.string.text_link_key13);
        // The link covers the first occurrence of linkKey inside keyName, so linkKey must appear
        // in the prompt text: otherwise indexOf gives -1 and setSpan rejects the negative start.
        // For example, a 4-character key found at index 16 gives the range 16 to 20.
        final int startIndex = keyName.indexOf(linkKey);//超链接开始的字符
        int endIndex = startIndex + linkKey.length(); //超链接结束的字符

//将文本内容设置到TextView上
        SpannableString spanStr = new SpannableString(keyName);
//开始对特定字符进行修饰，需要SpannableString
//创建一个颜色对象，设置其颜色为蓝色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null));
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of the range take on the span;
        // here the text is set once and never edited.
        spanStr.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
//              开始对特定字符进行修饰，设置部分文字被点击后的响应
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the link asks for confirmation. The positive button hides the prompt and
                // stores false, so later visits start with it hidden; the negative button's
                // handler is empty and the dialog just closes.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(ViewDataGPS.this).setTitle(
                        getString(R.string.viewdata_dialog_title_prompt_close_str))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(getString(R.string.dialog_prompt_close_btn),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        tv_prompt_dong.setVisibility(View.GONE);
                                        PrefXML.putPref(ViewDataGPS.this, "xml_bridge",
                                                "xml_bridge_viewdata_gps_prompt_text_ifshow_key", false);
                                    }
                                })
                        .setNegativeButton(getString(R.string.dialog_confirm_btn_back),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                builder2.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Calling super first keeps the link's default underline; the color is then
                // replaced with close_prompt_color.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null));
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

//用textview显示我们组装的字符串
        tv_prompt_dong.setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just before this line routes taps on the text to the
        // ClickableSpan; without it the link would be drawn but would not react.
        tv_prompt_dong.setText(spanStr);
        // Passes key0010, the same key name under which doInBackground reads a use count from the
        // isGooglePoint preferences to decide locking.
        ToolsServer.addUseCount(getBaseContext(), "key0010");
        mExpressContainer_top = findViewById(R.id.express_container_top);
        mShowFeedSelfHAd = new ShowFeedSelfHAd(this, mExpressContainer_top, 13, true);
        mShowFeedSelfHAd.start();
    }

    /**
     * Checks the levels again each time the screen comes back to the front. With ava_level 0, or
     * with any other ava_level and ad_level 0, the VIP banner is hidden. If an earlier run locked
     * values, viewDataInfoTask runs again so the table is rebuilt with plain values. In every
     * other case nothing changes here.
     */
    @Override
    protected void onResume() {
        int ava_level = Utils.get_ava_level(this);
        if (ava_level == 0) {
            Logger.i(TAG, "OnResume " + ("ava_level" + ava_level));
            ll_dong_vip_banner.setVisibility(View.GONE);
            if (had_set_lock) {
                //重新刷新界面，框子数据解锁
                viewDataInfoTask viewDataInfoTask = new viewDataInfoTask();
                viewDataInfoTask.execute("");
            }
        } else {
            //对于中级，高级用户，限制有效期间的广告和非有效期间试用广告
            int ad_level = Utils.get_ad_level(this);
            if (ad_level == 0) {//0表示没广告
                ll_dong_vip_banner.setVisibility(View.GONE);
                if (had_set_lock) {
                    //重新刷新界面，框子数据解锁
                    viewDataInfoTask viewDataInfoTask = new viewDataInfoTask();
                    viewDataInfoTask.execute("");
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled, by showing the insert ad with value 13, the same value
        // given to ShowFeedSelfHAd; any other code does nothing.
        switch (requestCode) {
            case 101:
                ShowAdRequestPage.showInsertBack(this, 13);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened in onCreate; nothing else in this class closes it.
        if (db != null) {
            db.close();
        }
        // The express ad view is reached through a static getter on AdFeedYlh; it is destroyed
        // only if one exists, for example after showAd loaded a feed with isShow 1.
        if (AdFeedYlh.getNativeExpressADView() != null) {
            AdFeedYlh.getNativeExpressADView().destroy();
        }
        // Stops the top feed helper started in onCreate and cancels any retries it has pending.
        mShowFeedSelfHAd.stop();
        mShowFeedSelfHAd.cancelRetry();
        super.onDestroy();
    }

    /**
     * Builds and shows a spinner progress dialog with the same title, message, icon and cancel
     * settings as the one viewDataInfoTask shows, and keeps it in pd3.
     */
    public void topDailog3() {
        pd3 = new ProgressDialog(this);

        pd3.setProgressStyle(ProgressDialog.STYLE_SPINNER);       // 设置进度条的形式为圆形转动的进度条
        pd3.setTitle(getString(R.string.refreshDialogTitle));
        pd3.setMessage(getString(R.string.refreshDialogDisc));
        pd3.setIcon(R.mipmap.ic_launcher);    // 设置提示的title的图标，默认是没有的
        pd3.setIndeterminate(false); // 如果设置为 true 就不明确进度，false 为明确进度
        pd3.setCancelable(true);    // 设置是否可以通过点击Back键取消
        pd3.setCanceledOnTouchOutside(false);  // 设置在点击Dialog外是否取消Dialog进度条
        pd3.show();
    }


    /**
     * Scroll state changes need no action; the method exists because the listener interface
     * requires it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * The footer counts in totalItemCount, so totalItemCount - 2 is the index of the last data
     * row. With 200 rows the total is 201; with rows 190 to 199 visible, last_item_position is 190
     * + 10 - 1 = 199, which matches and sets isLoading. Nothing here resets the flag, so once true
     * it stays true.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //判断是否滚动到底部
        last_item_position = firstVisibleItem + visibleItemCount - 1;
        if (last_item_position == totalItemCount - 2) {
            if (!isLoading) {
                isLoading = true;
            }
        }
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Toast.makeText(ViewDataGPS.this, "点了第" + i + "个", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards each touch on the header or the list to the header's HorizontalScrollView, so a
     * sideways drag anywhere scrolls the header columns. Returning false leaves the event with the
     * touched view as well, so the list still scrolls vertically and receives taps.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // 当在列头 和 listView控件上touch时，将这个touch的事件分发给 ScrollView
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
                    .findViewById(R.id.horizontalScrollView2);
            HorizontalScrollView horizontalScrollView2 = (HorizontalScrollView) mHead
                    .findViewById(R.id.horizontalScrollView2);
            headSrcrollView.onTouchEvent(event);
            horizontalScrollView2.onTouchEvent(event);
            return false;
        }
    }

    //异步查询gps数据信息,并加载到列表
    public class viewDataInfoTask extends AsyncTask<String, Void, List<GpsData>> {
        /**
         * Created in onPreExecute and dismissed at the end of onPostExecute. Back closes it, but
         * no cancel listener is set, so the task keeps running.
         */
        private ProgressDialog pd4;

        @Override
        protected void onPreExecute() {
            pd4 = new ProgressDialog(ViewDataGPS.this);

            pd4.setProgressStyle(ProgressDialog.STYLE_SPINNER);       // 设置进度条的形式为圆形转动的进度条
            pd4.setTitle(getString(R.string.refreshDialogTitle));
            pd4.setMessage(getString(R.string.refreshDialogDisc));
            pd4.setIcon(R.mipmap.ic_launcher);    // 设置提示的title的图标，默认是没有的
            pd4.setIndeterminate(false); // 如果设置为 true 就不明确进度，false 为明确进度
            pd4.setCancelable(true);    // 设置是否可以通过点击Back键取消
            pd4.setCanceledOnTouchOutside(false);  // 设置在点击Dialog外是否取消Dialog进度条
            pd4.show();
        }

        /**
         * Returns one GpsData per geopoint row, with every value already turned into display text.
         * The locking decision is made once per run, before any row is read, and applies to all
         * rows alike.
         */
        @Override
        protected List<GpsData> doInBackground(final String... params) {
            // lock_part_altitude 1 means values are shown; 0 means they may be locked. ava_level
            // 0, or any level other than 1 and 2, gives 1. Level 1 gives 0 once the stored count
            // reaches 15, and level 2 once it reaches 3. For example, level 2 with a count of 3
            // gives 0, while a count of 2 gives 1.
            int lock_part_altitude = 0;
            int ava_level = Utils.get_ava_level(ViewDataGPS.this);
            if (ava_level == 0) {
                lock_part_altitude = 1;//未锁定的
            } else if (ava_level == 1) {
                //已经达到15次使用次数，锁定显示的数值
                int good_times = (int) PrefXML.getPref(ViewDataGPS.this.getBaseContext(),
                        "isGooglePoint", "key0010", 0);
                if (good_times >= 15) {
                    lock_part_altitude = 0;
                } else {
                    lock_part_altitude = 1;//未锁定的
                }
            } else if (ava_level == 2) {
                //已经达到3次使用次数，锁定显示的数值
                int good_times2 = (int) PrefXML.getPref(ViewDataGPS.this.getBaseContext(),
                        "isGooglePoint", "key0010", 0);
                if (good_times2 >= 3) {
                    lock_part_altitude = 0;
                } else {
                    lock_part_altitude = 1;//未锁定的
                }
            } else {
                lock_part_altitude = 1;//未锁定的
            }
            // A lockable column shows the Lock string only when lock_part_altitude is 0 and
            // ad_level is not 0; otherwise it shows the value with its unit.
            int ad_level = Utils.get_ad_level(ViewDataGPS.this);
            if (lock_part_altitude != 1) {
                if (ad_level != 0) {
                    had_set_lock = true;
                    // Views may only be changed on the UI thread, so the banner is shown through
                    // runOnUiThread. The visibility check skips posting when the banner is already
                    // visible.
                    if (ll_dong_vip_banner.getVisibility() == View.GONE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ll_dong_vip_banner.setVisibility(View.VISIBLE);
                                //允许广告时显示看广告解锁的入口
                                if (ifAllowAd.getValue(context) == 1) {
                                    ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                } else {
                                    ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }

            // Filled in cursor order. If any step in the loop throws, the catch below ends reading
            // and the rows collected so far are returned, so the table may show only the first
            // part of the data.
            final List<GpsData> mAlllist = new ArrayList();
            try {
                //GPS内容存储在geopoint的表下
                cursor_viewdata = db.query("geopoint", null, null, null, null, null, null);
                // On an empty table the cursor has no rows and isAfterLast is true straight away,
                // so the loop body never runs and an empty list is returned.
                cursor_viewdata.moveToFirst();
                while (!cursor_viewdata.isAfterLast()) {

                    String timer_str = "";
                    String loctyoe_str = "";
                    String accuracy_h_str = "";
                    String inusedinview_str = "";
                    String inused_cn0_str = "";
                    String inview_cn0_str = "";
                    String altitude_str = "";
                    String bearing_str = "";
                    String accuracy_v_str = "";
                    String altitude_msl_str = "";
                    String speed_str = "";
                    String bearingaccuracy_str = "";
                    String speedaccuracy_str = "";
                    String pdop_str = "";
                    String hdop_str = "";
                    String vdop_str = "";

                    String na_str = Const.String_NA_Char;
                    // getColumnIndex returns -1 for a missing column, and reading index -1 throws,
                    // which ends the loop through the catch.
                    long timer_long = cursor_viewdata.getLong(cursor_viewdata.getColumnIndex("time"));
                    Date curDate2 = new Date(timer_long);

                    // Only the time of day is kept, formatted in the device's default time zone,
                    // for example "14:05:09". The raw milliseconds are stored separately through
                    // setTimelong for the row-click handler.
                    SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");
                    String str2 = formatter2.format(curDate2);
                    timer_str = str2;
                    //获取的是定位类型
                    String gps_status = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("LocType"));
                    // Four stored codes map to the VALUE_LOCTYPE_GPS_WIFI, _SATELLITE, _LOST and
                    // _FAILED strings; any other code, or null, leaves the type empty. This column
                    // is never locked.
                    if (gps_status != null && gps_status.equals("161")) {
                        loctyoe_str = getString(R.string.VALUE_LOCTYPE_GPS_WIFI);
                    } else if (gps_status != null && gps_status.equals("61")) {
                        loctyoe_str = getString(R.string.VALUE_LOCTYPE_GPS_SATELLITE);
                    } else if (gps_status != null && gps_status.equals("400")) {
                        loctyoe_str = getString(R.string.VALUE_LOCTYPE_GPS_LOST);
                    } else if (gps_status != null && gps_status.equals("404")) {
                        loctyoe_str = getString(R.string.VALUE_LOCTYPE_GPS_FAILED);
                    } else {
                        loctyoe_str = "";
                    }

                    // Horizontal accuracy is never locked; it is shown with a metre unit, or as NA
                    // when null.
                    String accuracy_h = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("accuracy_h"));
                    if (accuracy_h != null) {
                            accuracy_h_str = accuracy_h + " m";
                    } else {
                        accuracy_h_str = na_str;
                    }


                    // loctype holds the InUsed column and InView the InView column. Both are used
                    // below without a null check, so a null in either throws at equals and ends
                    // the loop.
                    String loctype = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("InUsed"));
                    String InView = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("InView"));
                    String inused_cn0 = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("InUsed_cn0"));
                    if (inused_cn0 == null) {
                        inused_cn0 = na_str;
                    }
                    String inview_cn0 = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("InView_cn0"));
                    if (inview_cn0 == null) {
                        inview_cn0 = na_str;
                    }
                    // Latitude and longitude are never locked and are shown as stored, without a
                    // unit.
                    String latitude = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("latitude"));
                    if (latitude == null) {
                        latitude = na_str;
                    }
                    String longitude = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("longitude"));
                    if (longitude == null) {
                        longitude = na_str;
                    }
                    String altitude = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("altitude"));
                    if (altitude == null) {
                        altitude_str = na_str;
                    } else {
                        // The same rule is repeated for each lockable column below: null gives NA;
                        // lock_part_altitude 1 gives the value plus its unit; lock_part_altitude 0
                        // with ad_level 0 also gives the value plus its unit; lock_part_altitude 0
                        // with any other ad_level gives Lock. For example, altitude "52.3" with
                        // lock 0 and ad_level 1 shows Lock, and with ad_level 0 shows "52.3 m".
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                altitude_str = altitude + " m";
                            } else {
                                altitude_str = getString(R.string.Lock);
                            }
                        }else {
                            altitude_str = altitude + " m";
                        }
                    }
                    String bearing = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("bearing"));
                    if (bearing == null) {
                        bearing_str = na_str;
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                bearing_str = bearing + "\u00b0";
                            } else {
                                bearing_str = getString(R.string.Lock);
                            }
                        }else {
                            bearing_str = bearing + "\u00b0";
                        }
                    }
                    String accuracy_v = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("accuracy_v"));
                    if (accuracy_v == null) {
                        accuracy_v_str = na_str;
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                accuracy_v_str = accuracy_v + " m";
                            } else {
                                accuracy_v_str = getString(R.string.Lock);
                            }
                        }else {
                            accuracy_v_str = accuracy_v + " m";
                        }
                    }
                    String altitude_msl = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("altitude_msl"));
                    // Mean-sea-level altitude shows NA when either it or accuracy_v is null, so a
                    // row that has altitude_msl but no accuracy_v still shows NA.
                    if (altitude_msl == null || accuracy_v == null) {
                        altitude_msl_str = na_str;
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                altitude_msl_str = altitude_msl + " m";
                            } else {
                                altitude_msl_str = getString(R.string.Lock);
                            }
                        }else {
                            altitude_msl_str = altitude_msl + " m";
                        }
                    }
                    String speed = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("speed"));
                    if (speed == null) {
                        speed_str = na_str;
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                speed_str = speed + " m/s";
                            } else {
                                speed_str = getString(R.string.Lock);
                            }
                        }else {
                            speed_str = speed + " m/s";
                        }
                    }
                    String bearingaccuracy = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("bearingAccuracy"));
                    if (bearingaccuracy == null) {
                        bearingaccuracy_str = na_str;
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                bearingaccuracy_str = bearingaccuracy + "\u00b0";
                            } else {
                                bearingaccuracy_str = getString(R.string.Lock);
                            }
                        }else {
                            bearingaccuracy_str = bearingaccuracy + "\u00b0";
                        }
                    }
                    String speedaccuracy = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("speedAccuracy"));
                    if (speedaccuracy == null) {
                        speedaccuracy_str = na_str;
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                speedaccuracy_str = speedaccuracy + " m/s";
                            } else {
                                speedaccuracy_str = getString(R.string.Lock);
                            }
                        }else {
                            speedaccuracy_str = speedaccuracy + " m/s";
                        }
                    }
                    String pdop = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("PDOP"));
                    if (pdop == null) {
                        pdop_str = na_str;
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                // The three dilution columns are shown as stored, without a unit,
                                // but follow the same lock rule.
                                pdop_str = pdop;
                            } else {
                                pdop_str = getString(R.string.Lock);
                            }
                        }else{
                            pdop_str = pdop;
                        }
                    }
                    String hdop = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("HDOP"));
                    if (hdop == null) {
                        hdop_str = na_str;
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                hdop_str = hdop;
                            } else {
                                hdop_str = getString(R.string.Lock);
                            }
                        }else{
                            hdop_str = hdop;
                        }
                    }
                    String vdop = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("VDOP"));
                    if (vdop == null) {
                        vdop_str = na_str;
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                vdop_str = vdop;
                            } else {
                                vdop_str = getString(R.string.Lock);
                            }
                        }else{
                            vdop_str = vdop;
                        }
                    }

                    // Every setter gets a non-null text for a row that reaches this point, because
                    // each null read above was replaced with NA or an empty type.
                    GpsData gpsData = new GpsData();
                    gpsData.setTimer(timer_str);
                    gpsData.setLoctpye(loctyoe_str);
                    gpsData.setAccuracy_h(accuracy_h_str);
                    // A row whose InUsed and InView are both "0" shows "0/0" even when locking
                    // applies. Any other pair, such as "7/12", follows the usual lock rule.
                    if (loctype.equals("0") && InView.equals("0")) {
                        inusedinview_str = loctype + "/" + InView;
                        gpsData.setInusedinview(inusedinview_str);
                    } else {
                        if(lock_part_altitude==0) {
                            if (ad_level == 0) {
                                inusedinview_str = loctype + "/" + InView;
                                gpsData.setInusedinview(inusedinview_str);
                            } else {
                                inusedinview_str = getString(R.string.Lock);
                                gpsData.setInusedinview(inusedinview_str);
                            }
                        }else{
                            inusedinview_str = loctype + "/" + InView;
                            gpsData.setInusedinview(inusedinview_str);
                        }
                    }
                    // The two cn0 texts follow the lock rule after a null was already turned into
                    // NA, so when locking applies, NA is also replaced by Lock.
                    if(lock_part_altitude==0) {
                        if (ad_level == 0) {
                            gpsData.setInused_cn0(inused_cn0);
                        } else {
                            inused_cn0_str = getString(R.string.Lock);
                            gpsData.setInused_cn0(inused_cn0_str);
                        }
                    }else{
                        gpsData.setInused_cn0(inused_cn0);
                    }
                    if(lock_part_altitude==0) {
                        if (ad_level == 0) {
                            gpsData.setInview_cn0(inview_cn0);
                        } else {
                            inview_cn0_str = getString(R.string.Lock);
                            gpsData.setInview_cn0(inview_cn0_str);
                        }
                    }else{
                        gpsData.setInview_cn0(inview_cn0);
                    }
                    gpsData.setLatitude(latitude);
                    gpsData.setLongitude(longitude);
                    gpsData.setAltitude(altitude_str);
                    gpsData.setBearing(bearing_str);
                    gpsData.setAccuracy_v(accuracy_v_str);
                    gpsData.setAltitude_msl(altitude_msl_str);
                    gpsData.setSpeed(speed_str);
                    gpsData.setBearingaccuracy(bearingaccuracy_str);
                    gpsData.setSpeedaccuracy(speedaccuracy_str);
                    gpsData.setPdop(pdop_str);
                    gpsData.setHdop(hdop_str);
                    gpsData.setVdop(vdop_str);
                    // Raw milliseconds as text; the row-click handler passes this to
                    // TrackerActivity as the time extra.
                    gpsData.setTimelong(timer_long + "");

                    mAlllist.add(gpsData);

                    cursor_viewdata.moveToNext();
                }
                cursor_viewdata.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mAlllist;
        }

        /**
         * Runs on the UI thread with the list from doInBackground. Each run replaces the adapter
         * and the row-click listener, so a run from onResume rebuilds the table rather than adding
         * to it.
         */
        @Override
        protected void onPostExecute(final List<GpsData> dataList) {
            super.onPostExecute(dataList);
            holderAdapter = new GpsHolderAdapter(ViewDataGPS.this,
                    R.layout.item_viewdata_gps_basic, dataList, mHead);
            mListView1.setAdapter(holderAdapter);
            mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //判断轨迹按钮是否点开，如果开启，则打开，否则屏蔽点击界面
                    int map_param = (int) PrefXML.getPref(ViewDataGPS.this,
                            "xml_bridge", "xml_bridge_map_param", -1);
                    // Reads the map preference at tap time, so a change made elsewhere takes
                    // effect without reopening this screen; the value 0 ignores taps. position
                    // indexes dataList directly, which lines up because the list has no header
                    // views and the footer consumes its own clicks.
                    if (map_param != 0) {
                        String time = dataList.get(position).getTimelong();
                        Intent intent_map = new Intent(ViewDataGPS.this, TrackerActivity.class);
                        intent_map.putExtra("time", time);
                        intent_map.putExtra("map_open_type", 7);
                        intent_map.putExtra("db_name", DATABASENAME);
                        intent_map.putExtra("db_path", dBPath);
                        startActivity(intent_map);
                    }
                }
            });
            holderAdapter.notifyDataSetChanged();

            // For an empty table, the screen height is converted by Utils.px2dip and halved. If
            // that gives 800, value_height is 400, so noListData gets a bottom padding of 200 and
            // the footer a top padding of 400, placing the two apart on the screen.
            if (dataList.size() == 0) {
                //获取屏幕高度
                int height = Utils.getScreenHeight(ViewDataGPS.this);
                int height2 = Utils.px2dip(ViewDataGPS.this, height);
                int value_height = height2 / 2;
                //给noListData设置提示文字
                noListData.setText(getString(R.string.emptyView_list));
                //设置noListData居列表的底端
                noListData.setPadding(0, 0, 0, value_height / 2);
                //设置loadingView居列表的顶端
                loadingView.setPadding(0, value_height, 0, 0);
                //如果广告没显示，自己又显示，装载广告的文件清空
                if (load_tv.getVisibility() == View.VISIBLE) {
                    load_tv.setVisibility(View.GONE);
                }
            } else {
                //如果广告没显示，自己又显示，装载广告的文件清空
                if (!isShowAd.ifShowAd_of_ViewDateNet_bottom(ViewDataGPS.this)) {
                    if (load_tv.getVisibility() == View.VISIBLE) {
                        load_tv.setVisibility(View.GONE);
                    }
                }
            }
            //侦听一共加载多少list视图,给个监听，在不一样的list Size
            holderAdapter.setOnViewDataListAd(new GpsHolderAdapter.OnViewDataListAd() {
                @Override
                public void onGetListCount(int count) {
                    Logger.i(TAG, "mCount===" + count);
                    showAd();
                }
            });
            // Dismissed only after the adapter, listeners and empty-state layout are in place, so
            // the spinner covers the whole load.
            if (pd4 != null) {
                pd4.dismiss();
            }
        }
    }

    /**
     * isShow 1 loads an AdFeedYlh feed into mExpressContainer. isShow 2 loads an AdFeedBd express
     * ad with the position id stored under xml_ad_pos_bd_feed_1, and both pass 35. Any other value
     * loads nothing. isLoadAd is set true in all three cases, so a result of 0 is not asked for
     * again in this activity instance.
     */
    private void showAd() {

        if (!isLoadAd) {
            int isShow = isShowAd.inViewDateNet_bottom(this);

            Logger.i(TAG, "isShow_int-----" + isShow);
            if (isShow == 1) {
                LoadAdMethod.Ads_Ylh_Feed(this, mExpressContainer, 35);
            } else if (isShow == 2) {
                // The default id is used only when the preference holds no value.
                String feed_posid = (String) PrefXML.getPref(getApplicationContext(),
                        "xml_bridge", "xml_ad_pos_bd_feed_1", "YOUR_BD_FEED_POS_ID");
                Logger.i(TAG, "ViewData->信息流->请求的广告位==feed1_bd_posid=" + feed_posid);
                AdFeedBd.loadExpressAdBD(this, mExpressContainer, feed_posid,
                        0, 0, 0, 35);
            }
            isLoadAd = true;
        }
    }
}
