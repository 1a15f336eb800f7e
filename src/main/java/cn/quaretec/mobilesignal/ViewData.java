/*
 * Shows the rows of the networkinfo table from a read-only SQLite database, whose path and name
 * arrive as Intent extras, as a list of signal records under a header row that scrolls sideways
 * with the list. onCreate opens the database and starts ViewDataInfoTask. That task reads every
 * row on a background thread and turns each into a Data object with N/A placeholders. Depending on
 * the levels from Utils and a stored counter, it replaces some fields with a lock label.
 * onPostExecute then builds a new HolderAdapter and sends row taps to TrackerActivity. onResume
 * reruns the task once a lock was applied and the levels now allow full values, and onDestroy
 * closes the database and the ad loaders.
 */
package cn.quaretec.mobilesignal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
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
import cn.quaretec.mobilesignal.hscroll.Data;
import cn.quaretec.mobilesignal.hscroll.HolderAdapter;
import cn.quaretec.mobilesignal.map.TrackerActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered as the list's scroll listener so that onScroll can track the last visible row and put
 * back the loading footer when it has been removed.
 */
public class ViewData extends AppCompatActivity implements AbsListView.OnScrollListener{
    /**
     * Built anew in every onPostExecute; it is null until the first query finishes, so the
     * handler's message 0 must not arrive before then.
     */
    HolderAdapter holderAdapter;
    /**
     * Set in onScroll when the second-to-last item becomes visible, and cleared only by the
     * handler's message 0 together with the page increment.
     */
    private boolean isLoading = false;
    /**
     * Index of the last visible item, footer included, as computed in the latest onScroll call.
     */
    private int last_item_position;

    private static final String TAG = "ViewDataViewData";

    /**
     * Page counter that starts at 1 and is advanced only by the handler's message 0.
     */
    private int currentPage = 1;
    private int pageSize = 200;
    /**
     * Header row: its horizontalScrollView1 child receives the touch events forwarded from both
     * the header and the list, and the same view is handed to every HolderAdapter.
     */
    LinearLayout mHead;
    /**
     * Bottom ad container that showAd fills through LoadAdMethod or AdFeedBd.
     */
    private ViewGroup mExpressContainer;  //广告容器
    /**
     * Top ad container that ShowFeedSelfHAd fills from onCreate onward.
     */
    private ViewGroup mExpressContainer_top;  //广告容器
    LinearLayout main;
    /**
     * Cursor over the whole networkinfo table, opened and closed inside doInBackground on the
     * worker thread.
     */
    Cursor cursor_viewdata;
    SimpleAdapter adapter_netmode;
    /**
     * Becomes true after the first showAd call, so the bottom ad is requested at most once per
     * activity instance, however often onGetListCount fires.
     */
    private boolean isLoadAd = false;

    /**
     * FHandler created in onCreate on the main thread; it adds or removes the loadingView footer
     * and refreshes the adapter.
     */
    private Handler handler ;
    //获取数据库相关信息
    private String dBPath;
    /**
     * Opened read-only in onCreate and closed in onDestroy; every ViewDataInfoTask run queries it
     * from a worker thread.
     */
    private SQLiteDatabase db;
    /**
     * Database name from the db_name extra, forwarded unchanged to ViewReport and TrackerActivity.
     */
    private String DATABASENAME;

    /**
     * Footer view from list_page_load. When the query returns no rows, it also serves as a spacer
     * through its top padding.
     */
    private View loadingView;
    ListView mListView1;
    /**
     * Text inside the footer; it is hidden when the list is empty or when no bottom ad is planned.
     */
    private TextView load_tv;

    /**
     * Receives the empty-list message and bottom padding when the query yields no rows.
     */
    private TextView noListData;

    private ImageView report_btn_iv;
    private ImageView tracker_btn_iv;

    /**
     * Prompt text with a clickable close link; it is shown only in portrait and only while the
     * stored flag is still true.
     */
    private TextView tv_prompt_dong;

    private LinearLayout btn_vip_ad_ll;
    private LinearLayout btn_vip_ll;
    /**
     * Hidden at start and after onResume finds a zero level; the background task makes it visible
     * once it masks any field.
     */
    private LinearLayout ll_dong_vip_banner;
    /**
     * Shown next to the banner only when ifAllowAd.getValue returns 1 at the moment the banner is
     * revealed.
     */
    private LinearLayout ll_ad_free_unlock_dong;
    /**
     * Top ad loader: started at the end of onCreate, stopped with its retries cancelled in
     * onDestroy.
     */
    private ShowFeedSelfHAd mShowFeedSelfHAd;

    /**
     * Becomes true once any row has its fields replaced by the lock label; onResume checks it to
     * decide whether the table must be re-read to show the real values.
     */
    private boolean had_set_lock = false;

    /**
     * Binds views and listeners, opens the database from the db_path extra and starts the first
     * query. ll_dong_vip_banner is bound before the task starts, which matters because
     * doInBackground reads its visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewdatanet);

        // The handler must exist before setOnScrollListener below, because AbsListView calls
        // onScroll right away when a listener is set. At that moment the footer is already
        // attached, so no message is sent.
        handler = new FHandler(this);

        mHead = findViewById(R.id.headlist);//head
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // The header and the list share this listener type, so a drag on either one is passed to
        // the header's horizontal scroll view.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

        loadingView = LayoutInflater.from(this).inflate(R.layout.list_page_load, null);
        load_tv = loadingView.findViewById(R.id.load_tv);
        mListView1 = findViewById(R.id.listview1);
        mListView1.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        mListView1.setCacheColorHint(0); // 调整 listview 拖动时背景色
        // The footer is added before any adapter is set; on older Android releases a footer could
        // only be added before setAdapter.
        mListView1.addFooterView(loadingView);// 设置列表底部视图
        mListView1.setOnScrollListener(this);

        mExpressContainer = (ViewGroup) this.findViewById(R.id.express_container);
        noListData = findViewById(R.id.noListData);

        // Giving the footer its own click listener makes it clickable, so it handles taps itself.
        // The list's item click listener, which indexes listData by position, then does not
        // receive them.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        ll_dong_vip_banner = findViewById(R.id.ll_dong_vip_banner);
        ll_dong_vip_banner.setVisibility(View.GONE);
        ll_ad_free_unlock_dong = findViewById(R.id.ll_ad_free_unlock_dong);
        btn_vip_ad_ll = findViewById(R.id.btn_vip_ad_ll);
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the page to ShowAdRequestPage; what it opens is decided there.
                ShowAdRequestPage.load(ViewData.this);
            }
        });
        btn_vip_ll = findViewById(R.id.btn_vip_ll);
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Payfor screen.
                Intent intent = new Intent(ViewData.this, Payfor.class);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        // Both extras are needed: the path opens the database, and both values are passed on by
        // the report and tracker buttons and by row taps.
        dBPath = intent.getStringExtra("db_path");
        DATABASENAME = intent.getStringExtra("db_name");

        //获取数据库连接
        db = SQLiteDatabase.openDatabase(dBPath, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        // First load; onResume may start the task again later. The single empty-string argument is
        // not read by doInBackground.
        new ViewDataInfoTask().execute(new String[]{""});

        report_btn_iv = findViewById(R.id.report_btn_iv);
        tracker_btn_iv = findViewById(R.id.tracker_btn_iv);
        report_btn_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ViewReport on the same database and marks the source as db_from_history.
                Intent intent = new Intent(ViewData.this, ViewReport.class);
                //本页面所需要的数据
                intent.putExtra("db_from", "db_from_history");
                intent.putExtra("db_name", DATABASENAME);
                intent.putExtra("db_path", dBPath);

                startActivity(intent);
            }
        });

        // The default of -1 means a missing preference counts as non-zero, so the tracker button
        // is shown. The same preference also decides in onPostExecute whether row taps open the
        // map.
        int map_type = (int)PrefXML.getPref(ViewData.this, "xml_bridge", "xml_bridge_map_param", -1);
        if (map_type == 0){
            tracker_btn_iv.setVisibility(View.GONE);
        }else {
            tracker_btn_iv.setVisibility(View.VISIBLE);
        }

        tracker_btn_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // map_open_type 1 opens the whole track; row taps use 4 together with a time
                // extra.
                Intent intent = new Intent(ViewData.this, TrackerActivity.class);
                intent.putExtra("db_name", DATABASENAME);
                intent.putExtra("db_path", dBPath);
                intent.putExtra("map_open_type", 1);
                startActivity(intent);
            }
        });

        tv_prompt_dong = findViewById(R.id.tv_prompt_dong);

        // Defaults to true, so the prompt appears until the user closes it through the link below.
        boolean ifshow_delwarntext = (boolean) PrefXML.getPref(ViewData.this, "xml_bridge", "xml_bridge_viewdata_prompt_text_ifshow_key", true);
        Logger.i(TAG, "ifshow_delwarntext-----" + ifshow_delwarntext);
        //首先获取当前屏幕状态，是否是竖屏，是，则决定是否显示，否，则一定不显示
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait only: in any other orientation the prompt is hidden whatever the stored
            // flag says.
            if (ifshow_delwarntext) {
                tv_prompt_dong.setVisibility(View.VISIBLE);
            } else {
                tv_prompt_dong.setVisibility(View.GONE);
            }
        }else {
            tv_prompt_dong.setVisibility(View.GONE);
        }

        //set listener of close link id5
        String string_html_close = getResources().getString(R.string.viewdata_prompt_tv);
        // The link text must occur inside viewdata_prompt_tv. Otherwise indexOf returns -1, and
        // setSpan rejects the negative start below.
        String string_html_close_rekey = getResources().getString(R.string.text_link_key13);
        int redkey_start_pos = string_html_close.indexOf(string_html_close_rekey);

        SpannableString spannable_set = new SpannableString(string_html_close);
        // Both spans cover the same range; with SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end
        // of the range would also take the spans.
        spannable_set.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), redkey_start_pos, redkey_start_pos + string_html_close_rekey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable_set.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Close hides the prompt and stores false under the key read at startup, so the
                // prompt also stays hidden on later openings; the back button leaves everything as
                // it is.
                new AlertDialog.Builder(ViewData.this)
                        .setTitle(getString(R.string.viewdata_dialog_title_prompt_close_str))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(getString(R.string.dialog_prompt_close_btn), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_prompt_dong.setVisibility(View.GONE);
                                PrefXML.putPref(ViewData.this, "xml_bridge", "xml_bridge_viewdata_prompt_text_ifshow_key", false);
                            }
                        })
                        .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link style, then the text color is set to
                // close_prompt_color.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null));
            }
        }, redkey_start_pos, redkey_start_pos + string_html_close_rekey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tv_prompt_dong.setMovementMethod (LinkMovementMethod.getInstance());
        tv_prompt_dong.setText(spannable_set);

        // Reports a use under key0005 through ToolsServer.
        ToolsServer.addUseCount(getBaseContext(), "key0005");

        //首部banner广告
        mExpressContainer_top = (ViewGroup) this.findViewById(R.id.express_container_top);
        // Starts loading the top ad into mExpressContainer_top as soon as the screen is built,
        // independent of the query.
        mShowFeedSelfHAd = new ShowFeedSelfHAd(ViewData.this, mExpressContainer_top, 12, true);
        mShowFeedSelfHAd.start();

    }

    /**
     * Request code 101 triggers ShowAdRequestPage.showInsertBack; other results only reach the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            ShowAdRequestPage.showInsertBack(ViewData.this, 12);
        }
    }

    /**
     * Re-checks the levels on every return to the foreground. If ava_level is 0, or ad_level is 0,
     * the banner is hidden, and a table that was masked earlier is read again. Example: rows were
     * locked with ava_level 1 and ad_level 1; after returning with ad_level 0, the task reruns and
     * its ad_level 0 branch keeps the real values. Other combinations change nothing here.
     */
    @Override
    protected void onResume() {
        // 更新 首部 ad 是否显示
        int ava_level = Utils.get_ava_level(ViewData.this);
        if (ava_level == 0) {
            Logger.i(TAG, "OnResume ava_level" + ava_level);
            ll_dong_vip_banner.setVisibility(View.GONE);
            if (had_set_lock) {
                new ViewDataInfoTask().execute(new String[]{""});
            }
        }else {
            int ad_level = Utils.get_ad_level(ViewData.this);
            if (ad_level == 0) {
                ll_dong_vip_banner.setVisibility(View.GONE);
                if (had_set_lock) {
                    new ViewDataInfoTask().execute(new String[]{""});
                }
            }

        }
        super.onResume();
    }

    /**
     * Closes the database, destroys AdFeedYlh's static view if one exists, and stops the top ad
     * loader before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (db != null) {
            db.close();
        }

        if (AdFeedYlh.getNativeExpressADView() != null) {
            AdFeedYlh.getNativeExpressADView().destroy();
        }

        mShowFeedSelfHAd.stop();
        mShowFeedSelfHAd.cancelRetry();
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Example: first visible 10 and 8 visible gives last_item_position 17. With 19 items, of which
     * 18 are rows plus the footer, 17 equals 19 - 2, so isLoading turns true if it was false.
     * totalItemCount counts the footer whenever it is attached.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        /**计算最后一条可见条目的索引*/
        last_item_position = firstVisibleItem + visibleItemCount - 1;

        /**如果最后一个可见条目是倒数第二个并且没有正在加载*/
        if (last_item_position == totalItemCount - 2 && !isLoading) {
            isLoading = true;
        }

        /**此处要做是show广告*/
        if (mListView1.getFooterViewsCount() == 0) {
            handler.sendEmptyMessage(1);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "点了第" + position + "个", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles messages on the thread that created it, the main thread, so it may change views.
     * Message 0 refreshes the adapter, removes the footer, clears isLoading and advances
     * currentPage; message 1 attaches the footer again.
     */
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ViewData vd_activity = ViewData.this;
            switch (msg.what) {
                case 0:

                    // Requires holderAdapter to be set, which happens only after the first
                    // onPostExecute.
                    vd_activity.holderAdapter.notifyDataSetChanged();
                    vd_activity.mListView1.removeFooterView(vd_activity.loadingView);
                    vd_activity.isLoading = false;
                    vd_activity.currentPage++;
                    break;
                case 1:
                    /**添加到listview底部*/
                    vd_activity.mListView1.addFooterView(vd_activity.loadingView);
                    break;
                default:
                    Logger.i(TAG, "未知的Handler Message:" + msg.obj.toString());
            }


        }
    }

    /**
     * Finds horizontalScrollView1 in the header on every touch and feeds it the event, so sideways
     * drags on the list also move the header columns. Returning false lets the touched view handle
     * the event too, so the list still scrolls vertically.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead .findViewById(R.id.horizontalScrollView1);
            HorizontalScrollView mScrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1);

            headSrcrollView.onTouchEvent(event);
            mScrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * Loads the bottom ad at most once. A result of 1 from isShowAd.inViewDateNet_bottom uses
     * LoadAdMethod.Ads_Ylh_Feed, and 2 uses AdFeedBd with the position ID stored under
     * xml_ad_pos_bd_feed_1. Any other value loads nothing, yet still sets isLoadAd, so no later
     * attempt is made.
     */
    private void showAd() {
        if (!isLoadAd) {
            int isShow = isShowAd.inViewDateNet_bottom(ViewData.this);
            Logger.i(TAG, "isShow_int-----" + isShow);
            if (isShow == 1) {
                LoadAdMethod.Ads_Ylh_Feed(ViewData.this, mExpressContainer, 34);
            } else if (isShow == 2) {
                String bd_feed_pos = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_feed_1", "YOUR_BD_FEED_POS_ID");
                Logger.i(TAG, "ViewData->信息流->请求的广告位==feed1_bd_posid=" + bd_feed_pos);
                AdFeedBd.loadExpressAdBD(ViewData.this, mExpressContainer, bd_feed_pos, 0, 0, 0, 34);
            }
            isLoadAd = true;
        }
    }

    /**
     * 查询networkinfo表
     */
    public class ViewDataInfoTask extends AsyncTask<String, Void, List<Data>> {
        /**
         * A new spinner dialog is made in each onPreExecute and dismissed at the end of
         * onPostExecute.
         */
        private ProgressDialog pd4;

        @Override
        protected void onPreExecute() {
            pd4 = new ProgressDialog(ViewData.this);
            pd4.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条的形式为圆形转动的进度条
            pd4.setTitle(getString(R.string.refreshDialogTitle));
            pd4.setMessage(getString(R.string.refreshDialogDisc));
            pd4.setIcon(R.mipmap.ic_launcher);
            pd4.setIndeterminate(false);//设置进度条是否为不明确
            // The back button dismisses only the dialog; the task keeps running and still delivers
            // its list to onPostExecute.
            pd4.setCancelable(true);//设置进度条是否按返回键取消
            pd4.setCanceledOnTouchOutside(false);//如果设置setCancelable()为true,还应该设置对话框是否可以取消
            pd4.show();
        }

        /**
         * Reads every row of networkinfo with no limit or ORDER BY, so rows come in whatever order
         * SQLite returns them. If the query itself fails, an empty list is returned and
         * onPostExecute shows the empty-list layout.
         */
        @Override
        protected List<Data> doInBackground(String... params) {

            /**查询数据库*/
            try{
                cursor_viewdata = db.query("networkinfo", null, null, null, null, null, null);
                // On an empty table moveToFirst leaves the cursor after the last row, so the loop
                // below does not run and an empty list results.
                cursor_viewdata.moveToFirst();
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }

            //作为数据适配器需要的列表
            List<Data> listData = new ArrayList<Data>();

            // An exception inside the loop, for example getColumnIndex returning -1 for a missing
            // column, ends the loop; the rows built up to that point are still returned.
            try {
                while (!cursor_viewdata.isAfterLast()) {
                    // The time column holds epoch milliseconds and is shown only as HH:mm:ss in
                    // the device's default time zone, so the date is dropped. Example: 3600000 in
                    // a UTC zone gives 01:00:00.
                    long viewdata_time_long = cursor_viewdata.getLong(cursor_viewdata.getColumnIndex("time"));
                    Date date = new Date(viewdata_time_long);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    String viewdata_time = simpleDateFormat.format(date);
                    String viewdata_operator = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("operator"));
                    String viewdata_nettype = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("nettype"));
                    String viewdata_netmode = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("netmode"));
                    String viewdata_rsrp = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("rsrp"));
                    String viewdata_arfcn = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("arfcn"));
                    String viewdata_band = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("band"));
                    String viewdata_duplex = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("duplex"));
                    String viewdata_pci = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("pci"));
                    String viewdata_nci = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("nci"));
                    String viewdata_eci = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("eci"));
                    String viewdata_tac = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("tac"));
                    String viewdata_bandwidth = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("bandwidth"));
                    String viewdata_rsrq = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("rsrq"));
                    String viewdata_sinr = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("sinr"));
                    String viewdata_rssi = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("rssi"));
                    String viewdata_rxlev = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("rxlev"));
                    String viewdata_bsic = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("bsic"));
                    String viewdata_cid = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("cid"));
                    String viewdata_lac = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("lac"));
                    String viewdata_psc = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("psc"));
                    String viewdata_nid = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("nid"));
                    String viewdata_bid = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("bid"));
                    String viewdata_sid = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("sid"));
                    String viewdata_cdmadbm = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("cdmadbm"));
                    String viewdata_cdmaecio = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("cdmaecio"));
                    String viewdata_evdodbm = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("evdodbm"));
                    String viewdata_evdoecio = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("evdoecio"));
                    String viewdata_evdosnr = cursor_viewdata.getString(cursor_viewdata.getColumnIndex("evdosnr"));

                    // 保留原始值，选项锁据此判断字段是否为空
                    String raw_arfcn = viewdata_arfcn;
                    // These are captured before the substitutions below because afterwards a null
                    // column and one holding the N/A text can no longer be told apart.
                    String raw_band = viewdata_band;
                    String raw_nci = viewdata_nci;
                    String raw_eci = viewdata_eci;
                    String raw_sinr = viewdata_sinr;
                    String raw_cid = viewdata_cid;
                    String raw_lac = viewdata_lac;
                    String raw_evdosnr = viewdata_evdosnr;

                    // A null nettype becomes N/A, and OutOfService becomes the localized text. Any
                    // other value is prefixed with netmode: netmode SA and nettype NR give "SA
                    // NR", and a null netmode is joined as the text null.
                    if (viewdata_nettype == null) {
                        viewdata_nettype = Const.String_NA_Char;
                    }else if (viewdata_nettype.equals("OutOfService")) {
                        viewdata_nettype = getString(R.string.networktpe_value_out_of_service);
                    } else {
                        viewdata_nettype = viewdata_netmode + " " + viewdata_nettype;
                    }
                    if (viewdata_operator == null) {
                        viewdata_operator = Const.String_NA_Char;
                    }
                    if (viewdata_rsrp == null) {
                        viewdata_rsrp = Const.String_NA_Char;
                    }
                    // An arfcn of OutOfService is shown as N/A, just like a null one.
                    if (viewdata_arfcn == null) {
                        viewdata_arfcn = Const.String_NA_Char;
                    }else if (viewdata_arfcn.equals("OutOfService")) {
                        viewdata_arfcn = Const.String_NA_Char;
                    }
                    if (viewdata_band == null) {
                        viewdata_band = Const.String_NA_Char;
                    }
                    if (viewdata_duplex == null) {
                        viewdata_duplex = Const.String_NA_Char;
                    }
                    if (viewdata_pci == null) {
                        viewdata_pci = Const.String_NA_Char;
                    }
                    if (viewdata_nci == null) {
                        viewdata_nci = Const.String_NA_Char;
                    }
                    if (viewdata_eci == null) {
                        viewdata_eci = Const.String_NA_Char;
                    }
                    if (viewdata_tac == null) {
                        viewdata_tac = Const.String_NA_Char;
                    }
                    // Bandwidth gets a unit suffix: 20 becomes 20MHz, while a null value stays N/A
                    // without a unit.
                    if (viewdata_bandwidth == null) {
                        viewdata_bandwidth = Const.String_NA_Char;
                    } else {
                        viewdata_bandwidth = viewdata_bandwidth + "MHz";
                    }
                    if (viewdata_rsrq == null) {
                        viewdata_rsrq = Const.String_NA_Char;
                    }
                    if (viewdata_sinr == null) {
                        viewdata_sinr = Const.String_NA_Char;
                    }
                    if (viewdata_rssi == null) {
                        viewdata_rssi = Const.String_NA_Char;
                    }
                    if (viewdata_rxlev == null) {
                        viewdata_rxlev = Const.String_NA_Char;
                    }
                    if (viewdata_bsic == null) {
                        viewdata_bsic = Const.String_NA_Char;
                    }
                    if (viewdata_cid == null) {
                        viewdata_cid = Const.String_NA_Char;
                    }
                    if (viewdata_lac == null) {
                        viewdata_lac = Const.String_NA_Char;
                    }
                    if (viewdata_psc == null) {
                        viewdata_psc = Const.String_NA_Char;
                    }
                    if (viewdata_nid == null) {
                        viewdata_nid = Const.String_NA_Char;
                    }
                    if (viewdata_bid == null) {
                        viewdata_bid = Const.String_NA_Char;
                    }
                    if (viewdata_sid == null) {
                        viewdata_sid = Const.String_NA_Char;
                    }
                    if (viewdata_cdmadbm == null) {
                        viewdata_cdmadbm = Const.String_NA_Char;
                    }
                    if (viewdata_cdmaecio == null) {
                        viewdata_cdmaecio = Const.String_NA_Char;
                    }
                    if (viewdata_evdodbm == null) {
                        viewdata_evdodbm = Const.String_NA_Char;
                    }
                    if (viewdata_evdoecio == null) {
                        viewdata_evdoecio = Const.String_NA_Char;
                    }
                    if (viewdata_evdosnr == null) {
                        viewdata_evdosnr = Const.String_NA_Char;
                    }

                    // The lock check runs for each row. Fields are masked only when ava_level is 1
                    // and the counter is at least 15, or ava_level is 2 and the counter is at
                    // least 3, and in both cases ad_level is 1.
                    int ava_level = Utils.get_ava_level(ViewData.this);
                    if (ava_level == 1) {
                        // A missing counter reads as 0, which is below both thresholds, so no lock
                        // is applied.
                        int tracker_point_limit_visible = ((Integer) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0005", 0));
                        if (tracker_point_limit_visible >= 15) {
                            int ad_level = Utils.get_ad_level(ViewData.this);
                            if (ad_level == 0) {
                                //不显示 选项锁
                            } else if (ad_level == 1) {
                                //显示 选项锁
                                viewdata_arfcn = (raw_arfcn == null) ? Const.String_NA_Char : (raw_arfcn.equals("OutOfService")) ? Const.String_NA_Char :  getString(R.string.Lock);
                                viewdata_band = (raw_band == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_nci = (raw_nci == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_eci = (raw_eci == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_sinr = (raw_sinr == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_cid = (raw_cid == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_lac = (raw_lac == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_evdosnr = (raw_evdosnr == null) ? Const.String_NA_Char : getString(R.string.Lock);

                                // Written from the worker thread; onResume later reads it on the
                                // main thread to decide whether to re-query.
                                had_set_lock = true;

                                // Visibility is read here on the worker thread, but the change is
                                // posted with runOnUiThread because views may only be changed on
                                // the main thread. Until the posted runnable runs, later rows may
                                // post it again, which has the same effect.
                                if (ll_dong_vip_banner.getVisibility() == View.GONE) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_dong_vip_banner.setVisibility(View.VISIBLE);

                                            if (ifAllowAd.getValue(ViewData.this) == 1) {
                                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                            } else {
                                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                            }
                                        }
                                    });

                                }
                            }
                        }

                    }else if (ava_level == 2) {
                        // Same masking as the ava_level 1 branch, with a threshold of 3 instead of
                        // 15. Example: a counter of 4 with ad_level 1 masks here but would not in
                        // the other branch.
                        int tracker_point_limit_visible = ((Integer) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0005", 0));
                        if (tracker_point_limit_visible >= 3) {
                            int ad_level = Utils.get_ad_level(ViewData.this);
                            if (ad_level == 0) {
                                //不显示 选项锁
                            } else if (ad_level == 1) {
                                //显示 选项锁
                                viewdata_arfcn = (raw_arfcn == null) ? Const.String_NA_Char : (raw_arfcn.equals("OutOfService")) ? Const.String_NA_Char :  getString(R.string.Lock);
                                viewdata_band = (raw_band == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_nci = (raw_nci == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_eci = (raw_eci == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_sinr = (raw_sinr == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_cid = (raw_cid == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_lac = (raw_lac == null) ? Const.String_NA_Char : getString(R.string.Lock);
                                viewdata_evdosnr = (raw_evdosnr == null) ? Const.String_NA_Char : getString(R.string.Lock);

                                had_set_lock = true;

                                if (ll_dong_vip_banner.getVisibility() == View.GONE) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_dong_vip_banner.setVisibility(View.VISIBLE);

                                            if (ifAllowAd.getValue(ViewData.this) == 1) {
                                                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                                            } else {
                                                ll_ad_free_unlock_dong.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            }

                        }
                    }

                    //新建一个数据对象
                    Data data = new Data();
                    //为数据对象设置内容
                    data.setViewdata_networktype(viewdata_nettype);
                    data.setViewdata_timer(viewdata_time);
                    data.setViewdata_operator(viewdata_operator);
                    data.setViewdata_signal(viewdata_rsrp);
                    data.setViewdata_arfcn(viewdata_arfcn);
                    data.setViewdata_band(viewdata_band);
                    data.setViewdata_duplex(viewdata_duplex);
                    data.setViewdata_pci(viewdata_pci);
                    data.setViewdata_nci(viewdata_nci);
                    data.setViewdata_eci(viewdata_eci);
                    data.setViewdata_tac(viewdata_tac);
                    data.setViewdata_bandwidth(viewdata_bandwidth);
                    data.setViewdata_rsrq(viewdata_rsrq);
                    data.setViewdata_sinr(viewdata_sinr);
                    data.setViewdata_rssi(viewdata_rssi);
                    data.setViewdata_rxlev(viewdata_rxlev);
                    data.setViewdata_bsic(viewdata_bsic);
                    data.setViewdata_cid(viewdata_cid);
                    data.setViewdata_lac(viewdata_lac);
                    data.setViewdata_psc(viewdata_psc);
                    data.setViewdata_nid(viewdata_nid);
                    data.setViewdata_bid(viewdata_bid);
                    data.setViewdata_sid(viewdata_sid);
                    data.setViewdata_cdmadbm(viewdata_cdmadbm);
                    data.setViewdata_cdmaecio(viewdata_cdmaecio);
                    data.setViewdata_evdodbm(viewdata_evdodbm);
                    data.setViewdata_evdoecio(viewdata_evdoecio);
                    data.setViewdata_evdosnr(viewdata_evdosnr);
                    // The raw milliseconds are stored as a string so a row tap can pass them to
                    // TrackerActivity as the time extra.
                    data.setViewdata_timelong("" + viewdata_time_long);
                    //将新建的数据对象添加到列表中
                    listData.add(data);
                    //一定要记得移动cursor到下一行，否则会一直循环
                    cursor_viewdata.moveToNext();
                }
                // Reached only when the loop ends normally.
                cursor_viewdata.close();

                } catch (Exception e) {
                e.printStackTrace();
            }

            return listData;
        }

        @Override
        protected void onPostExecute(final List<Data> listData) {
            super.onPostExecute(listData);

            //最后给listview适配器数据
            holderAdapter = new HolderAdapter(ViewData.this, R.layout.item_listview_network, listData, mHead);
            mListView1.setAdapter(holderAdapter);

            mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Row taps open the map only when the stored map type is non-zero, the same
                    // rule that shows the tracker button.
                    int map_type = (int)PrefXML.getPref(ViewData.this, "xml_bridge", "xml_bridge_map_param", -1);
                    if (map_type != 0){
                        // The position indexes listData directly, so row N opens the map at the
                        // time of the Nth record, with map_open_type 4.
                        String where = listData.get(position).getViewdata_timelong();

                        Intent intent = new Intent(ViewData.this, TrackerActivity.class);
                        intent.putExtra("time", where);
                        intent.putExtra("map_open_type", 4);
                        //数据库名字
                        intent.putExtra("db_name", DATABASENAME);
                        //数据库路径
                        intent.putExtra("db_path", dBPath);
                        startActivity(intent);

                    }
                }
            });


            //最后更新UI上的内容
            holderAdapter.notifyDataSetChanged();

            // Empty result: the screen height is converted with Utils.px2dip, and half and a
            // quarter of it become paddings. Example: if px2dip turns a 1920-pixel height into
            // 640, the footer gets a top padding of 320 and the empty text a bottom padding of
            // 160.
            if (listData.size() == 0) {
                int scrren_Height = Utils.getScreenHeight(ViewData.this);
                int viewdata_nal_height = Utils.px2dip(ViewData.this, scrren_Height);

                int view_2 = viewdata_nal_height / 2;
                int view_4 = viewdata_nal_height / 4;

                noListData.setText(getString(R.string.emptyView_list));
                noListData.setPadding(0,0,0,view_4);
                loadingView.setPadding(0, view_2, 0, 0);

                if (load_tv.getVisibility() == View.VISIBLE) {
                    load_tv.setVisibility(View.GONE);

                }
            }else {

                // With rows present, load_tv stays visible only when a bottom ad is planned, so
                // the footer space is kept for it.
                boolean ifshow_ad = isShowAd.ifShowAd_of_ViewDateNet_bottom(ViewData.this);
                if (!ifshow_ad) {
                    if (load_tv.getVisibility() == View.VISIBLE) {
                        load_tv.setVisibility(View.GONE);
                    }
                }
            }

            // HolderAdapter reports its count through this callback, which starts the bottom ad;
            // isLoadAd keeps this to a single request.
            holderAdapter.setOnViewDataListAd(new HolderAdapter.OnViewDataListAd() {
                @Override
                public void onGetListCount(int mCount) {
                    Logger.i(TAG, "mCount===" + mCount);
                    showAd();
                }
            });

            // The spinner is dismissed last, after the list and its listeners are in place.
            if (pd4!=null)
            {
                pd4.dismiss();
            }

        }

    }
}
