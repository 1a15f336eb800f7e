/*
 * Lists satellite "in use / in view" counts from the "inuseinview" table of a SQLite database,
 * whose path comes from the launching intent's "db_path" extra. onCreate opens the database and
 * starts viewDataInfoTask. That task shows a progress dialog, reads the rows on a worker thread
 * from last to first, and turns each row into a map of "inuse/inview" strings plus an HH:mm:ss
 * time. The maps are then bound to the list with a SimpleAdapter. Depending on levels from Utils
 * and a stored counter, non-zero counts other than GPS are replaced by a lock string and a banner
 * is shown. The task records this in had_set_lock so that onResume can reload, and the database
 * stays open until onDestroy.
 */
package cn.quaretec.mobilesignal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowInsertOrFullOrReward;
import cn.quaretec.mobilesignal.list.HVListView;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ViewDataGPSInUsedInView extends AppCompatActivity {
    private static final String TAG = "ViewDataGPSInUsedInView";
    private Context context;
    /**
     * Set to true only inside viewDataInfoTask when a load ran with locking active, and never
     * reset here. onResume reloads only after that, so the first launch (already loaded from
     * onCreate) does not query twice.
     */
    private boolean had_set_lock = false;
    private LayoutInflater mInflater;
    private HVListView mListView;
    /**
     * Opened once in onCreate from the intent path, read by every task run, and closed in
     * onDestroy.
     */
    private SQLiteDatabase db;
    /**
     * Replaced by each topDailog3 call; onPostExecute dismisses whichever dialog is current.
     */
    private ProgressDialog pd3;
    /**
     * Rebuilt from scratch on every task completion rather than updated in place.
     */
    SimpleAdapter adapter_netmode;
    private LinearLayout ll_dong_vip_banner;
    private LinearLayout btn_vip_ll;
    private LinearLayout ll_ad_free_unlock_dong;
    private LinearLayout btn_vip_ad_ll;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewdatagpsinusedinview);
        context = this;
        mListView = findViewById(R.id.lv_viewdata_gps_inusedinview);
        // The header view is handed to the list through its public field. DataAdapter later reads
        // the header's horizontal scroll from the list (getHeadScrollX) to keep rows aligned with
        // it.
        mListView.mListHead = findViewById(R.id.head_inusedinview);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ll_dong_vip_banner = findViewById(R.id.ll_dong_vip_banner);
        // The lock banner starts hidden; only viewDataInfoTask makes it visible, and only when the
        // loaded rows are locked.
        ll_dong_vip_banner.setVisibility(View.GONE);


        btn_vip_ll = findViewById(R.id.btn_vip_ll);
        // Opens the Payfor activity from the banner's button.
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewDataGPSInUsedInView.this, Payfor.class);
                startActivity(intent);
            }
        });

        Intent intent0 = getIntent();
        String path = intent0.getStringExtra("db_path");
        // openOrCreateDatabase creates an empty file if none exists at the path. The later query
        // on the missing table then throws, the catch in doInBackground swallows it, and the list
        // shows no rows.
        db = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Must run after db is assigned, because doInBackground queries it immediately.
        new viewDataInfoTask().execute("");




        // Passes this activity, 14 and a toast string to the ad helper; what 14 selects is decided
        // inside that helper.
        ShowInsertOrFullOrReward.showAdStatic(ViewDataGPSInUsedInView.this, 14, getString(R.string.detail_gps_coutry_ad_toast));

        ll_ad_free_unlock_dong = findViewById(R.id.ll_ad_free_unlock_dong);


        btn_vip_ad_ll = findViewById(R.id.btn_vip_ad_ll);
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the ad request page from the free-unlock area, which the task shows only
                // when ifAllowAd reports 1.
                ShowAdRequestPage.load(ViewDataGPSInUsedInView.this);
            }
        });
    }

    @Override
    protected void onResume() {
        // If the ava level is 0, or otherwise if the ad level is 0, the banner is hidden and,
        // after a locked load, the data is reloaded so cells showing the lock string can show
        // numbers. Example: ava level 2 with ad level 3 matches neither branch, so the banner and
        // rows stay as the last task left them.
        int for_resume_level_1 = Utils.get_ava_level(this);
        if (for_resume_level_1 == 0) {
            Logger.i(TAG, "OnResume ava_level" + for_resume_level_1);
            ll_dong_vip_banner.setVisibility(View.GONE);
            if (had_set_lock) { // avoid first launch, this line will be run!!
                // re-load data!!!!
                new viewDataInfoTask().execute("");
            }


        } else {
            if (Utils.get_ad_level(this) == 0) {
                ll_dong_vip_banner.setVisibility(View.GONE);
                if (had_set_lock) { // avoid first launch, this line will be run!!
                    // re-load data!!!!
                    new viewDataInfoTask().execute("");
                }

            }
        }

        // The superclass call comes after the reload decision.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the shared database when the activity goes away; any later task run would find it
        // closed.
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * Builds a new spinner dialog on each call. The back key can dismiss it, but a touch outside
     * cannot. Dismissing it does not stop the task, since no cancel listener is attached.
     */
    public void topDailog3() {
        pd3 = new ProgressDialog(this);
        // 设置进度条风格，风格为圆形，旋转的
        pd3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 标题
        pd3.setTitle(getString(R.string.refreshDialogTitle));
        // 设置ProgressDialog 提示信息
        pd3.setMessage(getString(R.string.refreshDialogDisc));
        // 设置ProgressDialog 标题图标
        pd3.setIcon(R.mipmap.ic_launcher);

        // 设置ProgressDialog 的进度条是否不明确
        pd3.setIndeterminate(false);
        pd3.setCancelable(true);
        pd3.setCanceledOnTouchOutside(false);
        pd3.show();
    }

    /**
     * Keys written into each row map by doInBackground and listed in the adapter's "from" array in
     * onPostExecute; both places must use the same constants.
     */
    private static final String SAT_COUNT_INUSEINVIEW = "SAT_COUNT_INUSEINVIEW";
    private static final String SAT_COUNT_INUSEINVIEW_GPS = "SAT_COUNT_INUSEINVIEW_GPS";
    private static final String SAT_COUNT_INUSEINVIEW_GLONASS = "SAT_COUNT_INUSEINVIEW_GLONASS";
    private static final String SAT_COUNT_INUSEINVIEW_BEIDOU = "SAT_COUNT_INUSEINVIEW_BEIDOU";
    private static final String SAT_COUNT_INUSEINVIEW_GALILEO = "SAT_COUNT_INUSEINVIEW_GALILEO";
    private static final String SAT_COUNT_INUSEINVIEW_OTHER = "SAT_COUNT_INUSEINVIEW_OTHER";
    private static final String SAT_COUNT_INUSEINVIEW_QZSS = "SAT_COUNT_INUSEINVIEW_QZSS";
    private static final String SAT_COUNT_INUSEINVIEW_IRNSS = "SAT_COUNT_INUSEINVIEW_IRNSS";

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The String argument passed to execute is ignored.
     */
    public class viewDataInfoTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            topDailog3();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            // Decides whether counts are hidden. At ava level 1, locking starts once the int pref
            // "key0009" in "isGooglePoint" reaches 15; at level 2 it starts at 5. Any other level,
            // including 0, never locks. Example: level 2 with a stored 7 gives 7 >= 5, so it
            // locks; level 3 matches no case and stays false.
            boolean user_need_lock_now_do = false;
            int for_lock_check_level = Utils.get_ava_level(ViewDataGPSInUsedInView.this);

            if (for_lock_check_level != 0) { // 当前有权限的情况，解锁或者显示加锁界面。
                switch (for_lock_check_level) {
                    case 1:
                        if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) < 15) {
                            user_need_lock_now_do = false;
                        } else {
                            user_need_lock_now_do = true;
                        }
                        break;
                    case 2:
                        if (((int) PrefXML.getPref(getBaseContext(), "isGooglePoint", "key0009", 0)) < 5) {
                            user_need_lock_now_do = false;
                        } else {
                            user_need_lock_now_do = true;
                        }
                        break;
                }
            }

            // A second gate: a lock decided above only takes effect when this ad level is
            // non-zero.
            int for_resume_level = Utils.get_ad_level(ViewDataGPSInUsedInView.this);

            // need lock, show banner
            if (user_need_lock_now_do == true && for_resume_level != 0) {
                // Recorded here so that a later onResume knows a reload could unlock the rows.
                had_set_lock = true;
                if (ll_dong_vip_banner.getVisibility() == View.GONE) {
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

            // Stays empty, or keeps the rows gathered so far, if anything in the try block throws;
            // that result is still bound to the list.
            ArrayList<HashMap<String, String>> maps = new ArrayList<>();
            try {
                int inuse, inview, gpsinuse, gpsinview, glonassinuse, glonassinview, beidouinuse, beidouinview, galileoinuse, galileoinview, qzssinuse, qzssinview, irnssinuse, irnssinview, otherinuse, otherinview;
                // Reads the whole table with no filter or ORDER BY. The loop walks the cursor
                // backwards, so the row the query returns last is listed first.
                Cursor c = db.query("inuseinview", null, null, null, null, null, null);
                // On an empty table this fails and isBeforeFirst is already true, so the loop adds
                // no rows.
                c.moveToLast();
                while (!c.isBeforeFirst()) {
                    HashMap<String, String> map = new HashMap<>();
                    inuse = c.getInt(c.getColumnIndex("inuse"));
                    inview = c.getInt(c.getColumnIndex("inview"));
                    gpsinuse = c.getInt(c.getColumnIndex("gpsinuse"));
                    gpsinview = c.getInt(c.getColumnIndex("gpsinview"));
                    glonassinuse = c.getInt(c.getColumnIndex("glonassinuse"));
                    glonassinview = c.getInt(c.getColumnIndex("glonassinview"));
                    beidouinuse = c.getInt(c.getColumnIndex("beidouinuse"));
                    beidouinview = c.getInt(c.getColumnIndex("beidouinview"));
                    galileoinuse = c.getInt(c.getColumnIndex("galileoinuse"));
                    galileoinview = c.getInt(c.getColumnIndex("galileoinview"));
                    qzssinuse = c.getInt(c.getColumnIndex("qzssinuse"));
                    qzssinview = c.getInt(c.getColumnIndex("qzssinview"));
                    irnssinuse = c.getInt(c.getColumnIndex("irnssinuse"));
                    irnssinview = c.getInt(c.getColumnIndex("irnssinview"));
                    otherinuse = c.getInt(c.getColumnIndex("otherinuse"));
                    otherinview = c.getInt(c.getColumnIndex("otherinview"));
                    // The same rule is used for every constellation except GPS. A 0/0 pair always
                    // shows as numbers; otherwise numbers are shown when not locked or when the ad
                    // level is 0, and the lock string is shown in every other case. Example: 4 in
                    // use of 9 in view, locked, ad level 1 gives the lock string; with ad level 0
                    // it gives "4/9".
                    if (inuse == 0 && inview == 0) {
                        map.put(SAT_COUNT_INUSEINVIEW, inuse + "/" + inview);
                    } else if (user_need_lock_now_do == false) {
                        map.put(SAT_COUNT_INUSEINVIEW, inuse + "/" + inview);
                    } else if (for_resume_level == 0) {
                        map.put(SAT_COUNT_INUSEINVIEW, inuse + "/" + inview);
                    } else {
                        map.put(SAT_COUNT_INUSEINVIEW, getString(R.string.Lock));//locked
                    }

                    // The GPS pair is never replaced by the lock string.
                    map.put(SAT_COUNT_INUSEINVIEW_GPS, gpsinuse + "/" + gpsinview);

                    if (glonassinuse == 0 && glonassinview == 0) {
                        map.put(SAT_COUNT_INUSEINVIEW_GLONASS, glonassinuse + "/" + glonassinview);
                    } else {
                        if (user_need_lock_now_do == false) {
                            map.put(SAT_COUNT_INUSEINVIEW_GLONASS, glonassinuse + "/" + glonassinview);
                        } else if (for_resume_level == 0) {
                            map.put(SAT_COUNT_INUSEINVIEW_GLONASS, glonassinuse + "/" + glonassinview);
                        } else {
                            map.put(SAT_COUNT_INUSEINVIEW_GLONASS, getString(R.string.Lock));//locked
                        }
                    }

                    if (beidouinuse == 0 && beidouinview == 0) {
                        map.put(SAT_COUNT_INUSEINVIEW_BEIDOU, beidouinuse + "/" + beidouinview);
                    } else {
                        if (user_need_lock_now_do == false) {
                            map.put(SAT_COUNT_INUSEINVIEW_BEIDOU, beidouinuse + "/" + beidouinview);
                        } else if (for_resume_level == 0) {
                            map.put(SAT_COUNT_INUSEINVIEW_BEIDOU, beidouinuse + "/" + beidouinview);
                        } else {
                            map.put(SAT_COUNT_INUSEINVIEW_BEIDOU, getString(R.string.Lock));//locked
                        }
                    }

                    if (galileoinuse == 0 && galileoinview == 0) {
                        map.put(SAT_COUNT_INUSEINVIEW_GALILEO, galileoinuse + "/" + galileoinview);
                    } else {
                        if (user_need_lock_now_do == false) {
                            map.put(SAT_COUNT_INUSEINVIEW_GALILEO, galileoinuse + "/" + galileoinview);
                        } else if (for_resume_level == 0) {
                            map.put(SAT_COUNT_INUSEINVIEW_GALILEO, galileoinuse + "/" + galileoinview);
                        } else {
                            map.put(SAT_COUNT_INUSEINVIEW_GALILEO, getString(R.string.Lock));//locked
                        }
                    }

                    if (otherinuse == 0 && otherinview == 0) {
                        map.put(SAT_COUNT_INUSEINVIEW_OTHER, otherinuse + "/" + otherinview);
                    } else {
                        if (user_need_lock_now_do == false) {
                            map.put(SAT_COUNT_INUSEINVIEW_OTHER, otherinuse + "/" + otherinview);
                        } else if (for_resume_level == 0) {
                            map.put(SAT_COUNT_INUSEINVIEW_OTHER, otherinuse + "/" + otherinview);
                        } else {
                            map.put(SAT_COUNT_INUSEINVIEW_OTHER, getString(R.string.Lock));//locked
                        }
                    }

                    if (qzssinuse == 0 && qzssinview == 0) {
                        map.put(SAT_COUNT_INUSEINVIEW_QZSS, qzssinuse + "/" + qzssinview);
                    } else {
                        if (user_need_lock_now_do == false) {
                            map.put(SAT_COUNT_INUSEINVIEW_QZSS, qzssinuse + "/" + qzssinview);
                        } else if (for_resume_level == 0) {
                            map.put(SAT_COUNT_INUSEINVIEW_QZSS, qzssinuse + "/" + qzssinview);
                        } else {
                            map.put(SAT_COUNT_INUSEINVIEW_QZSS, getString(R.string.Lock));//locked
                        }
                    }

                    if (irnssinuse == 0 && irnssinview == 0) {
                        map.put(SAT_COUNT_INUSEINVIEW_IRNSS, irnssinuse + "/" + irnssinview);
                    } else {
                        if (user_need_lock_now_do == false) {
                            map.put(SAT_COUNT_INUSEINVIEW_IRNSS, irnssinuse + "/" + irnssinview);
                        } else if (for_resume_level == 0) {
                            map.put(SAT_COUNT_INUSEINVIEW_IRNSS, irnssinuse + "/" + irnssinview);
                        } else {
                            map.put(SAT_COUNT_INUSEINVIEW_IRNSS, getString(R.string.Lock));//locked
                        }
                    }

                    // The time column is read as milliseconds for Date and formatted as hours,
                    // minutes and seconds in the default time zone. The date is dropped, so rows
                    // from different days can show the same time.
                    long l = c.getLong(c.getColumnIndex("time"));
                    String time = new SimpleDateFormat("HH:mm:ss").format(new Date(l));
                    map.put("time", time);
                    maps.add(map);
                    // Stepping back from the first row moves the cursor before the first row,
                    // which ends the loop.
                    c.moveToPrevious();
                }
                c.close();
            }catch (Exception e){
                e.printStackTrace();

            }
            return maps;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> maps) {
            super.onPostExecute(maps);
            // The "from" keys and "to" view ids pair up by position: time, total, GPS, Galileo,
            // BeiDou, GLONASS, QZSS, IRNSS and other go to timer, all, us, eu, cn, ru, jp, in and
            // other. Reordering one array without the other puts values in the wrong columns.
            adapter_netmode = new SimpleAdapter(getBaseContext(), maps, R.layout.item_viewdata_gps_inusedinview,
                    new String[]{"time", SAT_COUNT_INUSEINVIEW, SAT_COUNT_INUSEINVIEW_GPS, SAT_COUNT_INUSEINVIEW_GALILEO, SAT_COUNT_INUSEINVIEW_BEIDOU, SAT_COUNT_INUSEINVIEW_GLONASS, SAT_COUNT_INUSEINVIEW_QZSS, SAT_COUNT_INUSEINVIEW_IRNSS, SAT_COUNT_INUSEINVIEW_OTHER},
                    new int[]{R.id.type_inusedinview_timer, R.id.type_inusedinview_all_tv, R.id.type_inusedinview_us_tv, R.id.type_inusedinview_eu_tv, R.id.type_inusedinview_cn_tv, R.id.type_inusedinview_ru_tv, R.id.type_inusedinview_jp_tv, R.id.type_inusedinview_in_tv, R.id.type_inusedinview_other_tv});

            mListView.setAdapter(adapter_netmode);
            // Row taps do nothing; the listener body is empty.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            adapter_netmode.notifyDataSetChanged();
            // Null check before dismissing, since pd3 is only assigned in onPreExecute.
            if(pd3!=null) {
                pd3.dismiss();
            }
        }
    }

    /**
     * Returns a fixed 50 rows of placeholder text. For each row it looks up eight TextViews by
     * adding 0 to 7 to R.id.type_net_timer and labels them with the row number and a column number
     * starting at 2. For example, position 3 with i = 0 gives "数据3行2列". Each row's second child is
     * scrolled to match the header.
     */
    private class DataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is fixed at 50, independent of any data.
            return 50;
        }

        @Override
        public Object getItem(int position) {
            // Items are not backed by objects, so getItem returns null and every id is 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with no parent; recycled views skip this step and are reused as they
                // are.
                convertView = mInflater.inflate(R.layout.item_viewdata, null);
            }

            for (int i = 0; i < 8; i++) {
                TextView text = convertView.findViewById(R.id.type_net_timer + i);
                text.setText("数据" + position + "行" + (i + 2) + "列");
            }
            // 为每个ListView的item指定具体的滑动
            View test = (View) ((ViewGroup) convertView).getChildAt(1);
            // 设置滚动的位置
            int headscrollx = mListView.getHeadScrollX();
            // Recycled rows may keep an old scroll offset, so the row is moved only when it
            // differs from the header. This keeps the horizontally scrolling columns in step with
            // the header.
            int itemscrollx = test.getScrollX();
            if (itemscrollx != headscrollx) {
                test.scrollTo(mListView.getHeadScrollX(), 0);
            }

            return convertView;
        }
    }
}
