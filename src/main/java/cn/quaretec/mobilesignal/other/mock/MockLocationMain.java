package cn.quaretec.mobilesignal.other.mock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.DatabaseHelperBridge;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.map.MapMockActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MockLocationMain extends AppCompatActivity implements MyAdapter.OnShowItemClickListener {
    private EditText pointLat;
    private EditText pointLng;
    private EditText note_et;
    private LinearLayout ll_mock_dong;
    private TextView error_not_allowed_mock_tv;
    private TextView start_mock_tv;
    private ImageView back_iv;
    private LinearLayout start_mock_ll;
    private LinearLayout select_loc_ll;
    private LinearLayout add_ll;
    private ImageView record_iv;
    private LocationManager mLocationManager;

    private ListView mlistview;
    private TextView emptyView;        // 显示空Listview
    private List<ItemBean> dataList;
    private MyAdapter adapter;
    private SimpleAdapter adapter_mock;
    private String[] notes;
    private String[] ids;
    private String[] infos;
    private List<ItemBean> selectList;
    /**
     * Static, so it holds the last progress dialog shown from either delete path.
     */
    private static ProgressDialog pd = null;
    private SQLiteDatabase db;
    private DatabaseHelperBridge helper;
    private Handler showhandler;
    /**
     * Batch-selection flag. Being static, it outlives a single instance of this screen.
     */
    private static boolean isShow;
    /**
     * Request code for the map picker, also checked in onActivityResult.
     */
    public static final int RESULT_REQUESTCODE = 1;
    private LinearLayout opreateView;
    private LinearLayout rootView;//用来充当容器
    private LinearLayout ll_dong_net_permission_location_warn;
    private static final String TAG = "MockLocationMain";


    private AlphaAnimation mRecordingImageAnimation;

    @Override
    public void onResume() {

        // initLocation() returning false shows the banner that links to developer settings.
        if( !LocationTestManager.getInstance(this).initLocation() ) {
            ll_mock_dong.setVisibility(View.VISIBLE);
        }else{
            ll_mock_dong.setVisibility(View.GONE);
        }

        if( !IfTest.gpsTest_checkPermission(this) ){
            ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
        }else{
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
        }

        // While recording, restores the saved point and note and shows the stop state with the
        // blinking icon.
        if (LocationTestManager.getInstance(this).getRecording()) {
            record_iv.setVisibility(View.VISIBLE);
            record_iv.startAnimation(mRecordingImageAnimation);
            start_mock_tv.setText(getString(R.string.stop_mock_btn));

            String pref_latitude_str = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                    "xml_bridge_mock_loc_latitude_key", "");
            String pref_longitude_str = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                    "xml_bridge_mock_loc_longitude_key", "");
            String pref_note_str = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                    "xml_bridge_mock_loc_note_key", "");
            pointLat.setText(pref_latitude_str);
            pointLng.setText(pref_longitude_str);
            note_et.setText(pref_note_str);
        }

        /**
         * 当 isShow 为true，即处于批量模式，需要将状态复原。
         * 当 isShow 为false，即未进入批量模式，需要重新请求数据库中的数据，即会刷新。
         * **/
        if(isShow){
            selectList.clear();
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        }else{
            new refreshListTask().execute("");
        }

        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mocklocmain);


            ll_dong_net_permission_location_warn = findViewById(R.id.ll_dong_net_permission_location_warn);

            if ( IfTest.gpsTest_checkPermission(this) ) {
                ll_dong_net_permission_location_warn.setVisibility(View.GONE);
            }else{
                ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
            }
            //=====================标题初始化=====================
            String warn_original_text = getResources().getString(R.string.warn_permission_location_request_gpstest_str);
            String keyword = getResources().getString(R.string.text_link_key15);

            // The keyword must occur in the warning text. If it does not, indexOf returns -1 and
            // the setSpan calls below throw.
            int start = warn_original_text.indexOf(keyword);


        SpannableString mSpannableString = new SpannableString(warn_original_text);

// 设置文字颜色
            mSpannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)),
                    start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Request code 13 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(MockLocationMain.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 13);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor( ResourcesCompat.getColor(getResources(), R.color.purple_700, null) );
            }
        };

        TextView tv_warn_permission_location = findViewById(R.id.warn_permission_location_tv);

// 设置可点击部分
            mSpannableString.setSpan(clickableSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_warn_permission_location.setMovementMethod(LinkMovementMethod.getInstance());

            tv_warn_permission_location.setText(mSpannableString);


        ll_mock_dong = findViewById(R.id.ll_mock_dong);

        error_not_allowed_mock_tv = findViewById(R.id.error_not_allowed_mock_tv);

        ll_mock_dong.setVisibility(View.GONE);

        back_iv = findViewById(R.id.back_iv);

        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 防抖 执行代码
                finish();
            }
        });

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        String error_not_allowed_mock_str = getResources().getString(R.string.error_not_allowed_mock_text);
        String error_not_allowed_mock_str_keyword = getResources().getString(R.string.text_link_key12);
        // Same rule as the permission warning: the keyword must be found, or setSpan throws for a
        // negative start.
        int keyaddress_start = error_not_allowed_mock_str.indexOf(error_not_allowed_mock_str_keyword);
            SpannableString error_not_allowed_mock_Sp = new SpannableString(error_not_allowed_mock_str);

// 设置文字颜色
            error_not_allowed_mock_Sp.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)),
                    keyaddress_start, keyaddress_start + error_not_allowed_mock_str_keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan_error_not_allowed_mock_tv = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startDevelopmentActivity();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };

// 设置可点击部分
        error_not_allowed_mock_Sp.setSpan(clickableSpan_error_not_allowed_mock_tv, keyaddress_start, keyaddress_start + error_not_allowed_mock_str_keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        error_not_allowed_mock_tv.setMovementMethod(LinkMovementMethod.getInstance());

        error_not_allowed_mock_tv.setText(error_not_allowed_mock_Sp);



        // The database file lives in the app's files dir as dbBridge.db.
        String dbDir = getFilesDir().getPath() + File.separator;
        helper = new DatabaseHelperBridge(getBaseContext(),dbDir + "dbBridge.db");
//关闭WAL，改用DELETE日志模式
        db = helper.getWritableDatabase();
        DatabaseUtils.stringForQuery(db,"PRAGMA journal_mode=DELETE",null);

        start_mock_ll = findViewById(R.id.start_mock_ll);
        select_loc_ll = findViewById(R.id.select_loc_ll);
        add_ll = findViewById(R.id.add_ll);
        record_iv = findViewById(R.id.record_iv);
        record_iv.setVisibility(View.GONE);

        // Fades from fully opaque to clear over 1250 ms, then back again, repeating forever. One
        // full blink lasts 2.5 s.
        mRecordingImageAnimation = new AlphaAnimation(1f, 0);
        mRecordingImageAnimation.setDuration(1250);
        mRecordingImageAnimation.setInterpolator(new LinearInterpolator());
        mRecordingImageAnimation.setRepeatCount(Animation.INFINITE);
        mRecordingImageAnimation.setRepeatMode(Animation.REVERSE);


        pointLat = findViewById(R.id.pointLat);
        pointLng = findViewById(R.id.pointLng);
        note_et = findViewById(R.id.note_et);

        mlistview = findViewById(R.id.mock_loc_record_lv);
        emptyView = findViewById(R.id.noListData_datalist);
        mlistview.setEmptyView(emptyView);

        start_mock_tv = findViewById(R.id.start_mock_tv);


        dataList = new ArrayList<ItemBean>();
        selectList = new ArrayList<ItemBean>();
        adapter = new MyAdapter(dataList, this);
        mlistview.setAdapter(adapter);

        showhandler = new FHandler(this);



        start_mock_ll.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {


                    // The result is not used here. The check below goes by the banner visibility
                    // that onResume set from initLocation().
                    LocationTestManager.getInstance(MockLocationMain.this).initLocation();


                // The button text itself holds the start/stop state. The branches compare it
                // against the two string resources, so any other text does nothing.
                if (start_mock_tv.getText().equals(getString(R.string.start_mock_btn))) {
                        //  vip status
                    int ava_status = 1;
                    int ad_status = 1;  // 0是免广告
                    int ava_level_int = Utils.get_ava_level(MockLocationMain.this);
                    if (ava_level_int == 0) {
                        ava_status = 1;
                    } else if (ava_level_int == 1) {
                        int mock_count = (int) PrefXML.getPref(MockLocationMain.this,"isGooglePoint", "key0024", 0);
                        // Level 1 allows 15 uses and level 2 allows 3. The count is read from the
                        // same "key0024" key passed to ToolsServer.addUseCount when a mock starts.
                        // For example, at level 2 with a count of 3, the mock is blocked unless
                        // the ad level is 0. Level 0 and any other level never block.
                        if (mock_count >= 15) {
                            ava_status = 0;
                        } else {
                            // 体功余额
                            ava_status = 1;
                        }
                    } else if (ava_level_int == 2) {
                        int mock_count = (int) PrefXML.getPref(MockLocationMain.this,"isGooglePoint", "key0024", 0);
                        if ( mock_count >= 3 ) {
                            ava_status = 0;
                        } else {
                            // 体功余额
                            ava_status = 1;
                        }
                    }

                        int ad_level_int = Utils.get_ad_level(MockLocationMain.this);
                        if (ad_level_int == 0) {
                            ad_status = 0;
                        }else{
                            ad_status = 1;
                        }

                        // Blocks only when the quota is used up and the ad level is not 0. It then
                        // offers payment, going back, or an ad page, and returns before any use is
                        // counted.
                        if ( ava_status == 0 && ad_status!= 0 ) {
                            new android.app.AlertDialog.Builder(MockLocationMain.this)
                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                    .setMessage(getString(R.string.dialog_message_test_mock_vip_str))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(MockLocationMain.this, Payfor.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setNeutralButton( Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                                ShowAdRequestPage.load(MockLocationMain.this);

                                        }
                                    })
                                    .show();
                            return;
                        }




                    // A visible ll_mock_dong banner means initLocation() failed in the last
                    // onResume. The user is sent to developer settings and no mock starts.
                    if (ll_mock_dong.getVisibility() == View.VISIBLE) {

                        new android.app.AlertDialog.Builder(MockLocationMain.this)
                                .setTitle(getString(R.string.str_warn_banner))
                                .setMessage(getString(R.string.dialog_error_not_allowed_mock_text))  //设置内容
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setPositiveButton(getString(R.string.str_enter_development_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startDevelopmentActivity();
                                    }
                                })
                                .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();



                        return;


                    }

                    if(!IfTest.gpsTest_checkPermission(MockLocationMain.this) ){
                        new android.app.AlertDialog.Builder(MockLocationMain.this)
                                .setTitle(getString(R.string.dialog_title_permission_location_request_str))
                                .setMessage(getString(R.string.dialog_message_RequiredPermissionLocation))  //设置内容
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(MockLocationMain.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 13);
                                    }
                                })
                                .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                        return;
                    }


                    // The use count is added only after the quota, developer-setting and
                    // permission checks have all passed.
                    ToolsServer.addUseCount(MockLocationMain.this, "key0024");

                    start_mock_tv.setText(getString(R.string.stop_mock_btn));

                    record_iv.setVisibility(View.VISIBLE);
                    record_iv.startAnimation(mRecordingImageAnimation);

                    String latitude_str = pointLat.getText().toString().trim();
                    String longitude_str = pointLng.getText().toString().trim();
                    if (longitude_str.equals("")) {
                        longitude_str = getString(R.string.str_loc_longitude_default);
                    }
                    if (latitude_str.equals("")) {
                        latitude_str = getString(R.string.str_loc_latitude_default);
                    }
                    String note_str = note_et.getText().toString().trim();



                    // Stores the mock point so that onResume can fill the fields back in while
                    // recording is still on.
                    PrefXML.putPref(getApplicationContext(), "xml_bridge",
                            "xml_bridge_mock_loc_latitude_key", latitude_str);

                    PrefXML.putPref(getApplicationContext(), "xml_bridge",
                            "xml_bridge_mock_loc_longitude_key", longitude_str);

                    PrefXML.putPref(getApplicationContext(), "xml_bridge",
                            "xml_bridge_mock_loc_note_key", note_str);


                    mockTo(latitude_str, longitude_str);

                } else if (start_mock_tv.getText().equals(getString(R.string.stop_mock_btn))) {

                    start_mock_tv.setText(getString(R.string.start_mock_btn));

                    record_iv.setVisibility(View.GONE);
                    record_iv.clearAnimation();


                    LocationTestManager.getInstance(MockLocationMain.this).stopMockLocation();

                }
            }
        });

        select_loc_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                if( !IfTest.gpsTest_checkPermission(MockLocationMain.this) ){
                    new android.app.AlertDialog.Builder(MockLocationMain.this)
                            .setTitle(getString(R.string.dialog_title_permission_location_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionLocation))  //设置内容
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MockLocationMain.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 13);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                    return;
                }




                // 转到地图选择位置
                Intent intent = new Intent(MockLocationMain.this, MapMockActivity.class);
                startActivityForResult(intent, MockLocationMain.RESULT_REQUESTCODE);

            }
        });


        add_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String latitude_str = pointLat.getText().toString().trim();
                String longitude_str = pointLng.getText().toString().trim();
                String address_str = note_et.getText().toString().trim();
                String note_str = "";
                long time = System.currentTimeMillis();

                // Empty fields fall back to the default strings, so a row always has a latitude, a
                // longitude and an address.
                if (longitude_str.equals("")) {
                    longitude_str = getString(R.string.str_loc_longitude_default);
                }
                if (latitude_str.equals("")) {
                    latitude_str = getString(R.string.str_loc_latitude_default);
                }

                if (address_str.equals("")) {
                    address_str = getString(R.string.str_note_default);
                }

                // The note keeps at most the first 10 chars of the address. For example,
                // "ABCDEFGHIJKL" is stored as "ABCDEFGHIJ". The length is counted in UTF-16 units.
                if (address_str.length() > 10) {
                    note_str = address_str.substring(0, 10);
                } else {
                    note_str = address_str;
                }

                ContentValues contentValues = new ContentValues();

                contentValues.put("time", time);
                contentValues.put("latitude", latitude_str);

                contentValues.put("longitude", longitude_str);
                contentValues.put("address", address_str);
                contentValues.put("note", note_str);

                // insert returns -1 if the row could not be added. The id is only logged.
                long rowId = db.insert("mock_loc", null, contentValues);

                // Reloads the whole table so the new row shows at the top.
                new refreshListTask().execute("");

                Logger.i(TAG, "address----" + address_str);
                Logger.i(TAG, "note----" + note_str);
                Logger.i(TAG, "rowId----" + rowId);


            }
        });
    }


    @SuppressLint("HandlerLeak")
    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity context) {
            reference = new WeakReference<Activity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what=2 is a single delete and obj is the ItemBean to drop.
                case 2:

                    if (pd != null) {
                        pd.dismiss();
                    }

                    dataList.remove(msg.obj);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(MockLocationMain.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                    break;
                // what=3 is a batch delete. The rows of every selected item are already gone from
                // the table.
                case 3:
                    // 批量删除完成，刷新列表
                    if (pd != null) {
                        pd.dismiss();
                    }

                    // Removes all selected items by ItemBean equality, then empties the selection
                    // and leaves batch mode.
                    dataList.removeAll(selectList);
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    if(isShow){
                        for (ItemBean itemBean : dataList) {
                            itemBean.setChecked(false);
                            itemBean.setShow(false);
                        }

                        isShow = false;
                        mlistview.setLongClickable(true);
                        dismissOperate();
                    }


                    Toast.makeText(MockLocationMain.this, getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();

                    break;

                default:
                    break;
            }
        }
    }


    //    使用intent传递数据时
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
//      requestCode：请求码，即调用startActivityForResult()传递过去的值
//      resultCode：结果码，结果码用于标识返回数据来自哪个新Activity
        super.onActivityResult(requestCode, resultCode, data);
        /* 得到新Activity 关闭后返回的数据 */
        if (resultCode == RESULT_OK) {
            // The map picker returns latitude, longitude and address extras. They only fill the
            // fields, and no mock starts.
            if (requestCode == RESULT_REQUESTCODE) {

                pointLat.setText(data.getStringExtra("latitude"));
                pointLng.setText(data.getStringExtra("longitude"));
                note_et.setText(data.getStringExtra("address"));
            }
        }

        if (requestCode == 1 && IfTest.gpsTest_checkPermission(this)) {
//获取定位权限
            Logger.i(TAG,"-----位置 同意---onActivityResult--");


        }
    }

    /**
     * 权限申请后的回调
     */
    // 按输入的经纬度开始模拟；不是数字时不开始，按钮恢复为开始
    private void mockTo(String latitude_str, String longitude_str) {
        // Double.parseDouble throws NumberFormatException on text that is not a number, such as
        // "abc". In that case the button and blinking icon go back to the idle state. The
        // preferences written just before the call keep the bad text.
        try {
            LocationTestManager.getInstance(MockLocationMain.this).asynTaskUpdateCallBack(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str));
        } catch (NumberFormatException e) {
            start_mock_tv.setText(getString(R.string.start_mock_btn));
            record_iv.setVisibility(View.GONE);
            record_iv.clearAnimation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 13:{
                Logger.i(TAG,"-----位置-----");
                // The arrays are empty when the request was interrupted, so nothing is read.
                if (permissions.length == 0 || grantResults.length == 0) break;

                if(permissions[0].equals( Manifest.permission.ACCESS_FINE_LOCATION ) && grantResults[0] == PackageManager.PERMISSION_GRANTED){
//获取定位权限
                    Logger.i(TAG,"-----位置 同意-----");

                }else{
//获取定位权限失败


                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Logger.i(TAG,"-----位置-不再弹出----");
                        permissionUtil.GoToSetting( this );
                    }

                }
            }
        }
    }


//判断是否开启了模拟地址功能，且当前应用来用地址模拟
    private boolean hasAddTestProvider() {

        try {

            LocationProvider locationProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);

            if (locationProvider != null) {
                Logger.i(TAG, "1111");
                // Up to API 28 the test provider copies the real GPS provider's properties. Above
                // that, fixed values are used.
                if (Build.VERSION.SDK_INT <= 28 ) {

                    mLocationManager.addTestProvider(
                            locationProvider.getName(),         //provider
                            locationProvider.requiresNetwork(), //requiresNetwork
                            locationProvider.requiresSatellite(),//requiresSatellite
                            locationProvider.requiresCell(),    //requiresCell
                            locationProvider.hasMonetaryCost(), //hasMonetaryCost
                            locationProvider.supportsAltitude(), //supportsAltitude
                            locationProvider.supportsSpeed(),    //supportsSpeed
                            locationProvider.supportsBearing(),  //supportsBearing
                            locationProvider.getPowerRequirement(), //powerRequirement
                            locationProvider.getAccuracy());     //accuracy
                } else {
                    Logger.i(TAG, "2222");
                    mLocationManager.addTestProvider(
                            LocationManager.GPS_PROVIDER,   //provider
                            true,   //requiresNetwork
                            true,   //requiresSatellite
                            false,  //requiresCell
                            false,  //hasMonetaryCost
                            true,   //supportsAltitude
                            true,   //supportsSpeed
                            true,   //supportsBearing
                            Criteria.POWER_HIGH,    //powerRequirement
                            Criteria.ACCURACY_FINE  //accuracy
                    );
                }

            }
            // Enabling and status run even when no GPS provider was found and nothing was added.
            mLocationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            mLocationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null,
                    System.currentTimeMillis());
        } catch (SecurityException e) {
            Logger.i(TAG, "e----" + e.toString());
            return false;
        }
        return true;
    }

    /*启动开发者设置页面*/
    private void startDevelopmentActivity() {
        Intent intent;
        try {
            intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            startActivity(intent);
            return;
        } catch (Exception ignored) {
        }

        try {
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.DevelopmentSettings");
            intent = new Intent();
            intent.setComponent(comp);
            intent.setAction("android.intent.action.View");
            startActivity(intent);
            return;
        } catch (Exception e) {
        }

        try {
            intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
        }

    }






    public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        private final List<ItemBean> items = new ArrayList<ItemBean>();

        @SuppressLint("Range")
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... strings) {
            // 创建列表
            ArrayList<HashMap<String, String>> list = new ArrayList<>();

            try {
                // Reads the whole mock_loc table on the AsyncTask worker thread, using the same db
                // that the UI thread writes to.
                Cursor cursor = db.query("mock_loc", null, null, null, null, null, null);
                int counts = cursor.getCount();

                if (counts == 0) {
                    return list;
                } else {

                    notes = new String[counts];
                    ids = new String[counts];
                    infos = new String[counts];

                    // Walks the cursor from the last row back to the first, so the newest rows (by
                    // rowid order) come first in the list while i counts up from 0. The loop ends
                    // once moveToPrevious() passes the first row and isBeforeFirst() turns true,
                    // so exactly counts rows are read and the arrays sized at counts are never
                    // overrun.
                    cursor.moveToLast();
                    for (int i = 0; !cursor.isBeforeFirst(); i++) {

                        String time = cursor.getString(cursor.getColumnIndex("time"));
                        String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                        String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                        String address = cursor.getString(cursor.getColumnIndex("address"));
                        String note = cursor.getString(cursor.getColumnIndex("note"));
                        String id = cursor.getString(cursor.getColumnIndex("id"));


                        Logger.i(TAG, "i----" + i);

                        notes[i] = note;
                        ids[i] = id;
                        // Joins the two coordinates with " , ". The mock action on a list item
                        // splits this string on the comma to get them back, so the separator must
                        // stay a comma. For example, "31.2" and "121.4" become "31.2 , 121.4".
                        infos[i] = latitude + " , " + longitude;

                        Logger.i(TAG, "infos[i]----" + infos[i]);

                        // Rows are gathered in items. onPostExecute then swaps them into dataList
                        // on the UI thread.
                        items.add(new ItemBean(notes[i], ids[i], infos[i], false, false));

                        cursor.moveToPrevious();
                    }
                    cursor.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> list) {
            super.onPostExecute(list);

            // Replaces the list contents rather than appending, so each refresh shows the table
            // exactly as it is.
            dataList.clear();
            dataList.addAll(items);

            // 将数据与Listview挂钩
            mlistview.setAdapter(adapter);

            // The adapter and both item listeners are set again after every refresh.
            adapter.setOnShowItemClickListener(MockLocationMain.this);

            mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // Batch mode starts only once. While it is active, long-press returns false,
                    // and long-click is turned off until batch mode ends.
                    if (isShow) {
                        return false;
                    }

                    isShow = true;
                    for (ItemBean item : dataList) {
                        item.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    showOpervate();
                    mlistview.setLongClickable(false);
                    return true;

                }
            });

            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // In batch mode a tap only flips the item's checked flag. Outside batch mode
                    // it opens the action dialog.
                    if (isShow) {
                        ItemBean item = dataList.get(position);
                        if (item.isChecked()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        String alertTitle = dataList.get(position).getMsg();
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MockLocationMain.this);
                        builder.setTitle(alertTitle);
                        builder.setItems(getResources().getStringArray(R.array.ItemArrayInListMockLoc), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choice 0 starts or restarts a mock with the item's point, and
                                // choice 1 deletes the item. This follows the order of
                                // R.array.ItemArrayInListMockLoc.
                                if (which == 0) {
                                    if (start_mock_tv.getText().equals(getString(R.string.start_mock_btn))) {
                                        //  vip status
                                        int ava_status = 1;
                                        int ad_status = 1;  // 0是免广告
                                        int ava_level_int = Utils.get_ava_level(MockLocationMain.this);
                                        if (ava_level_int == 0) {
                                            ava_status = 1;
                                        } else if (ava_level_int == 1) {
                                            int mock_count = (int) PrefXML.getPref(MockLocationMain.this,"isGooglePoint", "key0024", 0);
                                            if (mock_count >= 15) {
                                                ava_status = 0;
                                            } else {
                                                // 体功余额
                                                ava_status = 1;
                                            }
                                        } else if (ava_level_int == 2) {
                                            int mock_count = (int) PrefXML.getPref(MockLocationMain.this,"isGooglePoint", "key0024", 0);
                                            if (mock_count >= 3) {
                                                ava_status = 0;
                                            } else {
                                                // 体功余额
                                                ava_status = 1;
                                            }
                                        }

                                        int ad_level_int = Utils.get_ad_level(MockLocationMain.this);
                                        if (ad_level_int == 0) {
                                            ad_status = 0;
                                        }else{
                                            ad_status = 1;
                                        }

                                        if ( ava_status == 0 && ad_status != 0 ) {
                                            new android.app.AlertDialog.Builder(MockLocationMain.this)
                                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                    .setMessage(getString(R.string.dialog_message_test_mock_vip_str))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent(MockLocationMain.this, Payfor.class);
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    })
                                                    .setNeutralButton( Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                                ShowAdRequestPage.load(MockLocationMain.this);

                                                        }
                                                    })
                                                    .show();
                                            return;
                                        }




                                        if (ll_mock_dong.getVisibility() == View.VISIBLE) {

                                            new android.app.AlertDialog.Builder(MockLocationMain.this)
                                                    .setTitle(getString(R.string.str_warn_banner))
                                                    .setMessage(getString(R.string.dialog_error_not_allowed_mock_text))  //设置内容
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.str_enter_development_settings), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            startDevelopmentActivity();
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();

                                            return;


                                        }

                                        if (!IfTest.gpsTest_checkPermission(MockLocationMain.this)) {
                                            new android.app.AlertDialog.Builder(MockLocationMain.this)
                                                    .setTitle(getString(R.string.dialog_title_permission_location_request_str))
                                                    .setMessage(getString(R.string.dialog_message_RequiredPermissionLocation))  //设置内容
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ActivityCompat.requestPermissions(MockLocationMain.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 13);
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    })
                                                    .show();
                                            return;
                                        }


                                        ToolsServer.addUseCount(MockLocationMain.this, "key0024");

                                        LocationTestManager.getInstance(MockLocationMain.this).initLocation();

                                        start_mock_tv.setText(getString(R.string.stop_mock_btn));

                                        record_iv.setVisibility(View.VISIBLE);
                                        record_iv.startAnimation(mRecordingImageAnimation);
                                        // Splits the stored info on the comma and trims each side.
                                        // "31.2 , 121.4" gives "31.2" and "121.4", which are the
                                        // exact strings saved when the row was added.
                                        String latitude_str = dataList.get(position).getInfo().split(",")[0].trim();
                                        String longitude_str = dataList.get(position).getInfo().split(",")[1].trim();
                                        pointLat.setText(latitude_str);
                                        pointLng.setText(longitude_str);
                                        note_et.setText(alertTitle);


                                        PrefXML.putPref(getApplicationContext(), "xml_bridge",
                                                "xml_bridge_mock_loc_latitude_key", latitude_str);

                                        PrefXML.putPref(getApplicationContext(), "xml_bridge",
                                                "xml_bridge_mock_loc_longitude_key", longitude_str);

                                        PrefXML.putPref(getApplicationContext(), "xml_bridge",
                                                "xml_bridge_mock_loc_note_key", alertTitle);

                                        mockTo(latitude_str, longitude_str);


                                    } else if (start_mock_tv.getText().equals(getString(R.string.stop_mock_btn))) {

                                        start_mock_tv.setText(getString(R.string.start_mock_btn));

                                        record_iv.setVisibility(View.GONE);
                                        record_iv.clearAnimation();

                                        LocationTestManager.getInstance(MockLocationMain.this).stopMockLocation();


                                        // When a mock is already running, choosing "mock" on an
                                        // item stops it and restarts it with the chosen point 1000
                                        // ms later, on the main thread through showhandler. The
                                        // restart skips the quota, developer-setting and
                                        // permission checks and adds no use count.
                                        MockLocationMain.this.showhandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                LocationTestManager.getInstance(MockLocationMain.this).initLocation();

                                                start_mock_tv.setText(getString(R.string.stop_mock_btn));

                                                record_iv.setVisibility(View.VISIBLE);
                                                record_iv.startAnimation(mRecordingImageAnimation);
                                                String latitude_str = dataList.get(position).getInfo().split(",")[0].trim();
                                                String longitude_str = dataList.get(position).getInfo().split(",")[1].trim();
                                                pointLat.setText(latitude_str);
                                                pointLng.setText(longitude_str);
                                                note_et.setText(alertTitle);


                                                PrefXML.putPref(getApplicationContext(), "xml_bridge",
                                                        "xml_bridge_mock_loc_latitude_key", latitude_str);

                                                PrefXML.putPref(getApplicationContext(), "xml_bridge",
                                                        "xml_bridge_mock_loc_longitude_key", longitude_str);

                                                PrefXML.putPref(getApplicationContext(), "xml_bridge",
                                                        "xml_bridge_mock_loc_note_key", alertTitle);

                                                mockTo(latitude_str, longitude_str);


                                            }
                                        }, 1000);//1秒后执行Runnable中的run方法
                                    }

                                } else if (which == 1) {
                                    // 删除，弹窗确认操作
                                    new android.app.AlertDialog.Builder(MockLocationMain.this)
                                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface noticeDialog, int which) {
                                                    pd = new ProgressDialog(MockLocationMain.this);
                                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);  // 设置样式
                                                    pd.setTitle(getString(R.string.inflatorRefreshDialogTitle));        // 设置提示框标题

                                                    pd.setMessage(getString(R.string.inflatorRefreshDialogDisc));    // 设置提示信息
                                                    pd.setIcon(R.mipmap.ic_launcher);           // 设置提示框图标
                                                    pd.setIndeterminate(false);         // 设置进度条是否为不明确
                                                    pd.setCancelable(true);             // 设置提示框是否可以被返回键取消
                                                    pd.setCanceledOnTouchOutside(false);         // 设置提示框是否可以被外部取消
                                                    pd.show();                          // 让提示框显示

                                                    // Takes the item before the worker thread starts, so
                                                    // the handler removes that exact object even if
                                                    // positions shift.
                                                    final ItemBean delItem = dataList.get(position);
                                                    new Thread() {
                                                        @Override
                                                        public void run() {

                                                            // getPath() is used as the row id for the delete.
                                                            String id = delItem.getPath();
                                                            db.delete("mock_loc", "id=? ", new String[]{id});

                                                            Message message = Message.obtain();
                                                            message.what = 2;
                                                            message.obj = delItem;
                                                            // what=2 marks a single delete and carries the
                                                            // removed ItemBean in obj.
                                                            showhandler.sendMessage(message);
                                                        }
                                                    }.start();
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                            .show();

                                }

                                dialog.dismiss(); //关闭dialog
                            }

                        });
                        builder.show();
                    }
                }
            });
        }
    }

    /**
     * Enters the batch action bar by inflating it into menu_select_list_ll each time batch mode
     * starts. dismissOperate removes it again.
     */
    private void showOpervate() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = (LinearLayout) findViewById(R.id.menu_select_list_ll);//在需要显示菜单的view下获取root
        opreateView = (LinearLayout) inflater.inflate(R.layout.opreate_view, null);//获取菜单布局

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.operate_in);
        opreateView.setAnimation(animation);
//从底部添加弹出
        rootView.addView(opreateView);

        TextView back = (TextView) opreateView.findViewById(R.id.operate_back);
        TextView delete = (TextView) opreateView.findViewById(R.id.operate_delete);
        TextView movetostore = (TextView) opreateView.findViewById(R.id.operate_movetostore);

        // The move-to-store action is hidden on this screen.
        movetostore.setVisibility(View.GONE);

        TextView select = (TextView) opreateView.findViewById(R.id.operate_select);
        select.setText(getString(R.string.list_operate_checkall_Str));

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShow) {

                    selectList.clear();
                    for (ItemBean itemBean : dataList) {
                        itemBean.setChecked(false);
                        itemBean.setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                    isShow = false;
                    mlistview.setLongClickable(true);
                    dismissOperate();
                }}
        });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the state. Check-all checks every unchecked item and adds it
                // once. The second state unchecks all items and empties the selection.
                if (getString(R.string.list_operate_checkall_Str).equals(select.getText().toString())) {
                    for (ItemBean itemBean : dataList) {
                        // 将选中的item添加进集合以进行删除操作
                        if (itemBean.isChecked() == false) {
                            itemBean.setChecked(true);
                            if (!selectList.contains(itemBean)) {
                                selectList.add(itemBean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    select.setText(getString(R.string.list_operate_inverse_Str));
                } else if (getString(R.string.list_operate_inverse_Str).equals(select.getText().toString())) {

                    for (ItemBean itemBean : dataList) {
                        itemBean.setChecked(false);
                        selectList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    select.setText(getString(R.string.list_operate_checkall_Str));
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected, a toast is shown instead of the confirm dialog.
                if (selectList == null || selectList.size() <= 0) {
                    Toast.makeText(MockLocationMain.this, getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
                } else {
                    new android.app.AlertDialog.Builder(MockLocationMain.this)
                            .setTitle(getString(R.string.dialog_title_confirm_del_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface noticeDialog, int which) {
                                    pd = new ProgressDialog(MockLocationMain.this);
                                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);  // 设置样式
                                    pd.setTitle(getString(R.string.refreshDialogTitle));        // 设置提示框标题
                                    pd.setMessage(getString(R.string.refresh2DialogDisc));    // 设置提示信息
                                    pd.setIcon(R.mipmap.ic_launcher);           // 设置提示框图标
                                    pd.setIndeterminate(false);         // 设置进度条是否为不明确
                                    pd.setCancelable(true);             // 设置提示框是否可以被返回键取消
                                    pd.setCanceledOnTouchOutside(false);         // 设置提示框是否可以被外部取消
                                    pd.show();                          // 让提示框显示

                                    new Thread() {
                                        @Override
                                        public void run() {

                                            // Deletes one row per selected item by id, then posts
                                            // what=3 so the list and selection are updated on the
                                            // main thread.
                                            for (int i = 0; i < selectList.size(); i++) {

                                                String selected_no2_btn = selectList.get(i).getPath();

                                                db.delete("mock_loc", "id=? ", new String[]{selected_no2_btn});

                                            }

                                            Message message = Message.obtain();
                                            message.what = 3;
                                            message.obj = "AA";
                                            showhandler.sendMessage(message);

                                        }
                                    }.start();
                                }
                            })
                            .setNegativeButton(getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }


            }
        });


    }

    private void dismissOperate() {
        // Does nothing if the bar was never shown.
        if (opreateView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.operate_out);
            opreateView.setAnimation(animation);

            rootView.removeView(opreateView);//移除菜单
        }
    }

    @Override
    public void onDestroy() {

        // stopMockLocation is called here only when the button shows start. When it shows stop,
        // the mock is left running after this screen closes.
        if (start_mock_tv.getText().equals(getString(R.string.start_mock_btn))) {
            LocationTestManager.getInstance(MockLocationMain.this).stopMockLocation();
        }

        // Closed after the mock check, so the database is not used again by this screen.
        if(db != null){
            db.close();
        }

        // Leaves batch mode so that the static isShow is false for the next instance.
        if (isShow) {

            selectList.clear();
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();
        }

        super.onDestroy();
    }

    @Override
    public void onShowItemClick(ItemBean item) {
        // Keeps selectList in step with the checked flags. Each item is added at most once and
        // removed only if present.
        if (item.isChecked() && !selectList.contains(item)) {
            selectList.add(item);
        } else if (!item.isChecked() && selectList.contains(item)) {
            selectList.remove(item);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first leaves batch mode, and only closes the screen when not in it.
        if (isShow) {

            selectList.clear();
            for (ItemBean itemBean : dataList) {
                itemBean.setChecked(false);
                itemBean.setShow(false);
            }
            adapter.notifyDataSetChanged();
            isShow = false;
            mlistview.setLongClickable(true);
            dismissOperate();

        } else {
            finish();
        }
    }

}
