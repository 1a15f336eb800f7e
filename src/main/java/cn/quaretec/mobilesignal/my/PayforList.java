/*
 * Shows the payment records stored in the payfor table of the local dbBridge.db database as a
 * list, walking the rows from last to first. onCreate opens the database and starts
 * refreshListTask on the thread-pool executor. The task shows a spinner dialog, then reads every
 * row into display maps on a background thread. It binds them through PayforListSimpleAdapter and
 * dismisses the dialog. The db field opened in onCreate and the static pd dialog are the state
 * shared between the activity and the task.
 */
package cn.quaretec.mobilesignal.my;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.DatabaseHelperBridge;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PayforList extends AppCompatActivity {


    private static final String TAG = "PayforList";
    private SQLiteDatabase db;
    private DatabaseHelperBridge helper;
    private LinearLayout rootView;
    private ListView mlistview;
    private TextView emptyView;
    private PayforListSimpleAdapter adapter;
    private LinearLayout opreateView;
    /**
     * Spinner created in onPreExecute and dismissed in onPostExecute; being static, it is one
     * field shared by every instance of this activity.
     */
    private static ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payforlist);

        // The database file lives in the app's private files directory, and DatabaseHelperBridge
        // receives it as a full path such as <filesDir>/dbBridge.db.
        String path = getFilesDir().getPath() + File.separator;
        helper = new DatabaseHelperBridge(getBaseContext(), path + "dbBridge.db");
        db = helper.getWritableDatabase();
        //关掉日志文件
        String sql = "PRAGMA journal_mode=DELETE";
        DatabaseUtils.stringForQuery(db, sql, null);

        mlistview = (ListView) findViewById(R.id.payforlist_lv);
        emptyView = (TextView) findViewById(R.id.noListData_datalist);
        // With the empty view set, the ListView shows noListData_datalist whenever the adapter has
        // no rows, including when the table is empty or the read fails.
        mlistview.setEmptyView(emptyView);
        // The single empty-string argument is not read by doInBackground.
        new refreshListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume()");
        super.onResume();


    }

    /**
     * Reads the enclosing activity's db field, so it must only start after onCreate has opened the
     * database, as the call order there ensures.
     */
    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(PayforList.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
            pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));// 设置ProgressDialog 的进度条标题
            pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));// 设置ProgressDialog 的进度条信息
            pd.setIcon(R.mipmap.ic_launcher);// 设置ProgressDialog 的进度条标题图标
            pd.setIndeterminate(false);// 设置ProgressDialog 的进度条是否不明确
            pd.setCancelable(true);// 设置按退回键是否可以取消ProgressDialog
            pd.setCanceledOnTouchOutside(false);// 设置按其他地方是否可以取消ProgressDialog
            pd.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... strings) {
            // If an exception is thrown partway through, the rows collected so far stay in mylist,
            // which is still returned and displayed.
            ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
            try {
                // 返回一个cursor的对象
                Cursor cursor = db.query("payfor", null, null,
                        null, null, null, null);
                // An empty table returns the empty list at once, leaving the empty view visible.
                if (cursor.getCount() == 0) {
                    return mylist;
                }
                // The loop ends once moveToPrevious moves off row 0 and isBeforeFirst turns true.
                // With 3 rows it reads positions 2, 1, 0 in that order.
                cursor.moveToLast();
                // 从最后一条往前读，最新的记录排在前面
                while (!cursor.isBeforeFirst()) {
                    String time = Utils.formatUTC(cursor.getLong(cursor.getColumnIndex("time")),
                            "yyyy-MM-dd HH:mm:ss");
                    Logger.i(TAG, "timer---" + time);
                    String orderid = cursor.getString(cursor.getColumnIndex("orderid"));
                    int result = cursor.getInt(cursor.getColumnIndex("result"));
                    String money_str = cursor.getString(cursor.getColumnIndex("money_str"));
                    cursor.getString(cursor.getColumnIndex("id"));
                    HashMap<String,String> map = new HashMap<>();
                    map.put("time", getString(R.string.ping_time_str)+time);
                    map.put("orderid",getString(R.string.outTradeNo_str)+orderid);
                    map.put("money_str",money_str+getString(R.string.cn_money_unit_str));
                    // Only result 1 counts as success; 0, negatives or any other value get the
                    // failed icon and text. The icon goes in as its drawable id in string form,
                    // which SimpleAdapter parses as a resource id when binding the ImageView
                    // iv_result.
                    if (result == 1) {
                        map.put("result",String.valueOf(R.drawable.pay_success));
                        map.put("result_str",getString(R.string.pay_result_success_str));
                    }else {
                        map.put("result",String.valueOf(R.drawable.pay_failed));
                        map.put("result_str",getString(R.string.pay_result_failed_str));
                    }
                    mylist.add(map);
                    cursor.moveToPrevious();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mylist;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> mylist) {
            super.onPostExecute(mylist);
            // The key array and the view-id array pair up by position. time goes to
            // timer_listview, money_str to money_listview, orderid to order_listview, result to
            // iv_result, and result_str to pay_result_listview.
            adapter = new PayforListSimpleAdapter(
                    PayforList.this,
                    mylist,//需要绑定的数据
                    R.layout.item_listview_payfor,//每一行的布局
                    //动态数组中的数据源的键对应到定义布局的View中
                    new String[] {"time","money_str","orderid","result","result_str"},
                    //布局文件内组件ID， 布局文件作用给上面的每行的子项赋予
                    new int[] {R.id.timer_listview,R.id.money_listview,R.id.order_listview,R.id.iv_result,R.id.pay_result_listview}
            );
            mlistview.setAdapter(adapter);
            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            // pd is assigned in onPreExecute, which runs before this. The null check only guards
            // the dismiss call.
            if (pd!=null){
                pd.dismiss();
            }
        }
    }
}
