/*
 * Runs a timed circular-error-probable test on a Baidu map. The user taps the map to place a
 * centre marker with a radius circle, then starts a run. The Baidu LocationClient reports about
 * one fix per second, and every stored fix is checked once per second by a Handler task that
 * counts how many fall inside the radius and shows pass or fail against the required percentage.
 * The start/stop label text doubles as the run state, and isRecord decides whether fixes are drawn
 * as a track. An orientation sensor turns the my-location arrow, and the lifecycle callbacks
 * forward to the MapView and stop the client and timer on destroy.
 */
package cn.quaretec.mobilesignal.map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.other.mock.MockLocationMain;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class CEPTest extends Activity implements SensorEventListener {

    /**
     * Previous orientation reading; each new reading is compared with it so the map heading is
     * redrawn only when it moves by more than one degree.
     */
    private Double lastX = 0.0;
    /**
     * Heading in whole degrees from the sensor, passed into every MyLocationData built by the
     * location listener and by onSensorChanged.
     */
    private int mCurrentDirection = 0;
    /**
     * Coordinates of the latest fix, kept so onSensorChanged can rebuild the location data without
     * waiting for a new fix.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;

    /**
     * Accuracy radius of the latest fix, reused with the coordinates when only the heading
     * changes.
     */
    private float mCurrentAccracy;

    private MapView mMapView;
    private Polyline mPolyline;
    private BaiduMap mBaiduMap;
    private SensorManager mSensorManager;
    /**
     * While true, the next fix recentres the map at zoom 18 and then clears the flag; the locate
     * button and a granted permission set it again.
     */
    private boolean isFirstLoc = true;// 是否首次定位

    /**
     * Fixes stored since the last start; runTask measures each one against mCurrentPt, so its size
     * is the denominator of the CEP percentage.
     */
    private List<LatLng> list_LatLng = new ArrayList<>();

    /**
     * Centre of the test. It stays null until the user taps the map, and start shows a toast and
     * refuses to run while it is null.
     */
    private LatLng mCurrentPt = null;

    BitmapDescriptor bdMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);

    private Marker mMarker;
    private Circle mCircle;

    private ImageButton locateButton;

    /**
     * Radius in metres, required percentage and duration in minutes; they are read when a run
     * starts, and the radius is also read on every tap.
     */
    private EditText cep_radius_et,cep_percent_et,timer_et;

    private TextView start_cep_tv,cep_result_tv,test_timer_cep_tv,loc_type_cep_tv;

    /**
     * Fallbacks used when a field is left blank: 5 metres, 50 percent and 2 minutes.
     */
    private String cep_radius_default = "5";
    private String cep_percent_default = "50";
    private String timer_default = "2";
    private String cep_radius = cep_radius_default;
    private String cep_percent = cep_percent_default;
    private String timer = timer_default;
    /**
     * Seconds left in the run; 60*2 matches the 2 minute default and is recomputed on every start.
     */
    private int timer_int = 60*2;

    /**
     * Elapsed time shown while a run is in progress, reset to zero on each start.
     */
    private int minute = 0;
    private int second = 0;

    private AlphaAnimation mRecordingImageAnimation;//录制中的红色圆点闪烁动画
    private ImageView record_iv;//红点

    /**
     * Short sliding window of recent fixes, used only to draw the track while recording.
     */
    private List<LatLng> list_p = new ArrayList<>();

    private LinearLayout ll_dong_net_permission_location_warn;

    private LinearLayout start_cep_ll;

    private static final String TAG = "CEPTest";

    /**
     * True between start and stop or timeout; only then are fixes appended to the drawn track.
     */
    private Boolean isRecord = false;

    /**
     * Main-thread handler that schedules runTask once per second; the same instance cancels it on
     * stop and in onDestroy.
     */
    private final Handler handler = new Handler();

    //简单测试CEP，判断点的位置与中心点距离关系，统计结果，由中心点坐标，半径画覆盖物，半径内点个数/总个数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_cep);

        ll_dong_net_permission_location_warn = findViewById(R.id.ll_dong_net_permission_location_warn);

        // The location warning banner is shown only while the permission check fails; onResume
        // repeats this so the banner updates after the user returns from a dialog or from
        // settings.
        if (IfTest.gpsTest_checkPermission(this)){
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
        }else {
            ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
        }

        String permission_warn_caozuo = getResources().getString(R.string.warn_permission_location_request_gpstest_str);

        String permission_warn_caozuo_link = getResources().getString(R.string.text_link_key15);

        // Position of the link phrase inside the warning text; both the colour span and the click
        // span cover exactly this substring.
        int start_indexDis15 = permission_warn_caozuo.indexOf(permission_warn_caozuo_link);

        SpannableString ss = new SpannableString(permission_warn_caozuo);//定义hyperlink
        ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), start_indexDis15, start_indexDis15 + permission_warn_caozuo_link.length(), 34);

        ClickableSpan clickableSpanyy15=new ClickableSpan() {
            @Override
            public void onClick(View widget){
                // Request code 13 is the one handled in onRequestPermissionsResult, which starts
                // locating when the permission is granted.
                ActivityCompat.requestPermissions(CEPTest.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},13);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };

        TextView tv_dong = (TextView) findViewById(R.id.warn_permission_location_tv);

        ss.setSpan(clickableSpanyy15,start_indexDis15, start_indexDis15 + permission_warn_caozuo_link.length(),34);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_dong.setMovementMethod(LinkMovementMethod.getInstance());

        tv_dong.setText(ss);

        cep_radius_et= findViewById(R.id.cep_radius_et);
        cep_percent_et= findViewById(R.id.cep_percent_et);
        timer_et= findViewById(R.id.timer_et);
        start_cep_tv = findViewById(R.id.start_cep_tv);
        record_iv = findViewById(R.id.record_iv);

        record_iv.setVisibility(View.GONE);

        start_cep_ll = findViewById(R.id.start_cep_ll);
        cep_result_tv = findViewById(R.id.cep_result_tv);
        test_timer_cep_tv = findViewById(R.id.test_timer_cep_tv);

        loc_type_cep_tv = findViewById(R.id.loc_type_cep_tv);

        locateButton = (ImageButton) findViewById(R.id.mylocation);

        //录制按钮闪烁 动画
        mRecordingImageAnimation = new AlphaAnimation(1, 0);
        // Fades alpha from 1 to 0 over 1250 ms, then back because of REVERSE, without end, so the
        // red dot blinks for as long as a run lasts.
        mRecordingImageAnimation.setDuration(1250); //闪烁的时间间隔
        mRecordingImageAnimation.setInterpolator(new LinearInterpolator());
        mRecordingImageAnimation.setRepeatCount(Animation.INFINITE);  //设置重复次数
        mRecordingImageAnimation.setRepeatMode(Animation.REVERSE);  //设置反方向执行

        mMapView =  findViewById(R.id.mvgaode_cep);
        mBaiduMap = mMapView.getMap();
        // 获取传感器管理服务
        mSensorManager = (SensorManager) this
                .getSystemService(Context.SENSOR_SERVICE);

        mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;

        // Orientation events at UI rate drive onSensorChanged, which rotates the my-location
        // arrow.
        mSensorManager.registerListener(this, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

        mBaiduMap.setMyLocationEnabled(true);// 开启定位图层

        // The privacy agreement is set before the LocationClient is created.
        LocationClient.setAgreePrivacy(true);
        try {
            // 定位初始化
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myLocationListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Fixes come in bd09ll, the coordinate type of the Baidu map, so the stored points
            // line up with the marker and circle drawn on it.
            option.setCoorType("bd09ll");
            int span = 1000;
            // A scan span of 1000 ms gives about one fix per second, the same pace as the
            // one-second tick of runTask.
            option.setScanSpan(span);
            mLocClient.setLocOption(option);
            mLocClient.start();
        }catch (Exception ignored){}

        // 跳转到可用位置
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting isFirstLoc makes the next fix recentre the map on the user.
                isFirstLoc = true;
                mBaiduMap.setMyLocationEnabled(true);
                mLocClient.start();
            }
        });

        // Both a plain map tap and a tap on a point of interest place the centre through addMark.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                addMark(latLng);
            }
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                LatLng latLng = mapPoi.getPosition();
                addMark(latLng);
            }
        });

        // Dragging moves the centre and keeps the circle on it. Start turns dragging off, so the
        // centre cannot move while points are counted.
        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                mCurrentPt = marker.getPosition();//更新当前位置
                //跟随覆盖物移动
                if (mCircle!= null){
                    mCircle.setCenter(mCurrentPt);
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                mCurrentPt = marker.getPosition();//更新当前位置
                //跟随覆盖物移动
                if (mCircle!= null){
                    mCircle.setCenter(mCurrentPt);
                }
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
            }
        });

        start_cep_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only record of whether a run is active: the start text
                // means idle and the stop text means running.
                if (start_cep_tv.getText().equals(getString(R.string.start_cep_btn))){

                    //获取位置权限
                    if (!IfTest.gpsTest_checkPermission(CEPTest.this)){

                        new AlertDialog.Builder(CEPTest.this)
                                .setTitle(getString(R.string.dialog_title_permission_location_request_str))
                                .setMessage(getString(R.string.dialog_message_RequiredPermissionLocation))//提示框主干内容
                                .setIcon(android.R.drawable.ic_dialog_info)//提升框图标
                                .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(CEPTest.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},13);

                                    }
                                })
                                .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                        return;
                    }

                    //判断权限(会员&试用)
                    int ava_level = Utils.get_ava_level(CEPTest.this);
                    boolean isCanUse = true;

                    if (ava_level!=0){
                        if (ava_level==1){
                            int PointCount = (Integer) PrefXML.getPref(CEPTest.this,"isGooglePoint","key0016",0);//累计使用次数
                            if (PointCount>=15){//限次不够
                                isCanUse = false;
                            }
                        }else if (ava_level==2){
                            int PointCount = (Integer) PrefXML.getPref(CEPTest.this,"isGooglePoint","key0016",0);//累计使用次数
                            if (PointCount>=3){//限次不够
                                isCanUse = false;
                            }
                        }
                    }

                    int ad_level = Utils.get_ad_level(CEPTest.this);

                    // A user over the limit is blocked only when the ad level is not zero; with ad
                    // level 0 the run goes ahead anyway.
                    if (!isCanUse && ad_level!=0  ){

                        //试用期结束，弹框---》去付费
                        new AlertDialog.Builder(CEPTest.this)
                                .setTitle(getString(R.string.str_vip_banner_probation_end))
                                .setMessage(getString(R.string.dialog_message_test_cep_vip_str))//提示框主干内容
                                .setIcon(android.R.drawable.ic_dialog_info)//提升框图标
                                .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转到付费界面
                                        Intent intent_pay = new Intent(CEPTest.this, Payfor.class);
                                        startActivity(intent_pay);
                                    }
                                })
                                .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                            ShowAdRequestPage.load(CEPTest.this);

                                    }
                                })
                                .show();
                        return;
                    }

                    if (mCurrentPt==null){
                        Toast.makeText(CEPTest.this,getString(R.string.toast_CEPTest_add_mark),Toast.LENGTH_LONG).show();

                        return;
                    }

                    //增加点击统计
                    ToolsServer.addUseCount(CEPTest.this,"key0016");

                    start_cep_tv.setText(getString(R.string.stop_cep_btn));

                    record_iv.setVisibility(View.VISIBLE);
                    record_iv.startAnimation(mRecordingImageAnimation);

                    // Both lists are emptied so the result and the track reflect only this run.
                    // Clearing the map also removes the old track, so the marker and circle are
                    // added again just below.
                    list_p.clear();
                    list_LatLng.clear();

                    mBaiduMap.clear();//刷新地图
                    //添加中心覆盖物
                    OverlayOptions option = new MarkerOptions()
                            .position(mCurrentPt)
                            .icon(bdMarkerIcon)
                            .zIndex(9).clickable(true).draggable(true);
                    mMarker = (Marker) mBaiduMap.addOverlay(option);


                    //添加圆（指定中心点和半径）
                    CircleOptions circleOptions = new CircleOptions().fillColor(Color.parseColor("#3300FF00"))
                            .center(mCurrentPt).stroke(new Stroke(2, 0xFFF00F00))
                            .radius(Integer.parseInt(cep_radius));

                    mCircle = (Circle) mBaiduMap.addOverlay(circleOptions);

                    isRecord = true;

                    cep_radius=cep_radius_et.getText().toString().trim();
                    cep_percent=cep_percent_et.getText().toString().trim();
                    timer=timer_et.getText().toString().trim();

                    if (cep_radius.equals("")) cep_radius=cep_radius_default;
                    if (mCircle!=null){
                        mCircle.setRadius(Integer.parseInt(cep_radius));
                    }
                    if (cep_percent.equals("")) cep_percent=cep_percent_default;
                    if (timer.equals("")) timer=timer_default;

                    // Minutes become ticks of one second, so "3" gives 180.
                    timer_int = Integer.parseInt(timer)*60;
                    if (mMarker!=null) mMarker.setDraggable(false);
                    second = 0;
                    minute = 0;
                    // The first tick comes one second after start, and each tick schedules the
                    // next.
                    handler.postDelayed(runTask, 1000);

                }else if (start_cep_tv.getText().equals(getString(R.string.stop_cep_btn))){

                    // Manual stop: restore the label, unlock the marker, stop the blink and cancel
                    // the pending tick. The stored fixes and the last result stay on screen until
                    // the next start.
                    start_cep_tv.setText(getString(R.string.start_cep_btn));
                    isRecord = false;
                    if (mMarker!=null) mMarker.setDraggable(true);

                    record_iv.setVisibility(View.GONE);
                    record_iv.clearAnimation();

                    test_timer_cep_tv.setText(getString(R.string.str_CEPTest_end));

                    handler.removeCallbacks(runTask);
                }
            }
        });

    }
    /**
     * Only while idle can a tap move the centre; during a run it shows a toast instead. Clearing
     * the whole map also erases the previous run's track.
     */
    private void addMark(LatLng latLng) {
        if (start_cep_tv.getText().equals(getString(R.string.start_cep_btn))){
            mCurrentPt = latLng;//更新当前位置
            if (mMarker!=null){
                mMarker.remove();
            }
            if (mCircle!=null){
                mCircle.remove();
            }
            if (mBaiduMap!=null){
                mBaiduMap.clear();
            }
            //添加中心覆盖物
            OverlayOptions option = new MarkerOptions()
                    .position(mCurrentPt)
                    .icon(bdMarkerIcon)
                    .zIndex(9).clickable(true).draggable(true);
            mMarker = (Marker) mBaiduMap.addOverlay(option);

            // Zooms in to level 19 only when the map is further out, so a closer zoom chosen by
            // the user is kept.
            if (mBaiduMap.getMapStatus().zoom<19){//放大比例
                try {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
                    mBaiduMap.animateMapStatus(msu);
                }catch (NumberFormatException ignored){};
            }

            //添加圆（指定中心点和半径）
            cep_radius=cep_radius_et.getText().toString().trim();
            if (cep_radius.equals("")) cep_radius=cep_radius_default;
            CircleOptions circleOptions = new CircleOptions().fillColor(Color.parseColor("#3300FF00"))
                    .center(mCurrentPt).stroke(new Stroke(2, 0xFFF00F00))
                    .radius(Integer.parseInt(cep_radius));

            mCircle = (Circle) mBaiduMap.addOverlay(circleOptions);
        }else {
            Toast.makeText(this, getString(R.string.str_CEPTest_change_loction), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One-second tick. Each stored fix counts as inside when its distance from the centre is
     * strictly less than the radius. With 10 fixes, 7 inside and the default 50 percent, the score
     * is 70 and the run passes; a fix lying exactly on the radius counts as outside.
     */
    private Runnable runTask = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG,"cep runTask---");
            Logger.i(TAG,"cep timer_int---"+timer_int);

            if (!list_LatLng.isEmpty()){
                int d_less_r_count = 0;
                for (int i=0;i<list_LatLng.size();i++){
                    double distance = DistanceUtil.getDistance(list_LatLng.get(i),mCurrentPt);
                    if (distance<Double.parseDouble(cep_radius)){
                        d_less_r_count++;
                    }
                }

                Logger.i("jjj======M======",d_less_r_count+"");

                // The inside share times 100 goes through Utils.formatFloat with 0 and is cast to
                // int; 7 of 10 gives 70.
                int top = (int) Utils.formatFloat(0, (float) d_less_r_count /(float) list_LatLng.size()*100);

                String result;

                String percent_str = top+"%";
                result = getString(R.string.cep_test_pass_str);//通过
                // Pass needs the score to be at least the required percentage; 49 against 50 fails
                // and 50 passes.
                if (top<Integer.parseInt(cep_percent)){
                    result = getString(R.string.cep_test_fail_str);//不通过
                    cep_result_tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
                }else {
                    cep_result_tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_activated_color, null));

                }

                cep_result_tv.setText("当前测试结果："+result+"CEP:"+percent_str+
                        "<="+cep_radius+"米(当前有"+percent_str+"的定位点打在圆内，已达标数:"+d_less_r_count+"个，未达标数:"+(list_LatLng.size()-d_less_r_count)+"个)");

            }else {
                // With no fixes yet, this toast repeats every tick and the countdown still goes
                // on.
                Toast.makeText(CEPTest.this, getString(R.string.toast_CEPTest_unable_loc), Toast.LENGTH_LONG).show();
            }

            // Counted down before the check, so a 2 minute run ticks 120 times: the tick that
            // takes it from 1 to 0 ends the run.
            timer_int = timer_int-1;

            if (timer_int>0){

                second = second+1;
                // After 60 ticks the seconds wrap: minute becomes 1 and second 0, and the label
                // then shows minutes and seconds.
                if (second>=60){
                    minute = minute +1;
                    second=second%60;
                }

                if (minute>0){

                    test_timer_cep_tv.setText(minute+getString(R.string.cep_test_minute_str)+second+getString(R.string.cep_test_second_str));

                }else {
                    test_timer_cep_tv.setText(second+getString(R.string.cep_test_second_str));
                }

                // The next tick is posted only while time remains; otherwise the timeout branch
                // restores the same idle state as a manual stop.
                handler.postDelayed(this,1000);
            }else {

                start_cep_tv.setText(getString(R.string.start_cep_btn));
                isRecord = false;
                if (mMarker!=null) mMarker.setDraggable(true);

                record_iv.setVisibility(View.GONE);
                record_iv.clearAnimation();

                test_timer_cep_tv.setText(getString(R.string.str_CEPTest_end));
            }

        }
    };

    private MyLocationData myLocationData;
    private LocationClient mLocClient;
    /**
     * Called for each fix from the LocationClient. It updates the my-location layer, sets the
     * fix-type label and stores the point for the CEP count.
     */
    BDAbstractLocationListener myLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation BDLocation) {
            // map view 销毁后不在处理新接收的位置
            if (BDLocation == null || mMapView == null) {
                return;
            }
            mCurrentLat = BDLocation.getLatitude();
            mCurrentLon = BDLocation.getLongitude();
            mCurrentAccracy = BDLocation.getRadius();




            // Combines the fix with the latest sensor heading so the arrow keeps pointing the
            // right way.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(BDLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(BDLocation.getLatitude())
                    .longitude(BDLocation.getLongitude())
                    .build();

            mBaiduMap.setMyLocationData(myLocationData);

            // Only the first fix after the flag is set moves the camera; later fixes leave the
            // user's panning alone.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(BDLocation.getLatitude(),
                        BDLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }

            // Fixes of type 167 are skipped entirely, with no label change and no stored point.
            // Types 161 and 61 set a coloured label, and other types blank the label but are still
            // stored.
            if (BDLocation.getLocType() != 167){
                switch (BDLocation.getLocType()){
                    case 161://网络定位结果
                        loc_type_cep_tv.setText(getString(R.string.loc_tpye_network));
                        loc_type_cep_tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_foregroundcolor, null));
                        break;
                    case 61://GPS定位结果
                        loc_type_cep_tv.setText(getString(R.string.loc_tpye_gps));
                        loc_type_cep_tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.switch_activated_color, null));
                        break;
                    default:
                        loc_type_cep_tv.setText("");
                        break;
                }
                LatLng ll = new LatLng(BDLocation.getLatitude(),
                        BDLocation.getLongitude());

                try{
                // Track drawing: each recorded fix is appended. When the window reaches 3 points,
                // a polyline through them is added and the oldest is removed, leaving 2. Each new
                // fix therefore adds one short overlapping segment, and mPolyline holds only the
                // newest one.
                if (isRecord){
                    list_p.add(ll);
                    if (list_p.size()>2){
                        Logger.i(TAG,"list_p size---"+list_p.size());
                        try{
                            OverlayOptions polylinesOptions = new PolylineOptions().width(5)
                                    .color(0xAA0000FF).points(list_p);
                            mPolyline = (Polyline) mBaiduMap.addOverlay(polylinesOptions);
                        }catch (Exception ignored){}

                        list_p.remove(0);

                    }
                }

                    // Fixes are stored even when no run is active; start empties this list, so
                    // only points from the current run are scored.
                    list_LatLng.add(ll);

                }catch (Exception ignored){}

            }

        }
    };

    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //判断位置权限，是否有提示修改弹框
        if (IfTest.gpsTest_checkPermission(this)){
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
        }else {
            ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
        }

        // The MapView has to get onResume from its activity; onPause and onDestroy forward the
        // same way below.
        mMapView.onResume();
    }

    //权限回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 13://位置
                Logger.i(TAG,"-----位置-----");
                // A cancelled request can come back with empty arrays; indexing them would throw.
                if (permissions.length == 0 || grantResults.length == 0) break;
                // On grant, locating is restarted and the map recentres on the next fix.
                if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED){//位置权限申请返回结果

                    Logger.i(TAG,"-----位置 同意-----");
                    isFirstLoc = true;
                    mBaiduMap.setMyLocationEnabled(true);
                    mLocClient.start();
                }else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){//拒绝并不再询问
                    Logger.i(TAG,"-----位置-不再弹出----");
                    permissionUtil.GoToSetting(this);//跳转到设置
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request code 1 is handled as the return from settings; locating restarts only if the
            // permission is now held.
            case 1://设置回调
                if (IfTest.gpsTest_checkPermission(this)){
                    Logger.i(TAG,"-----位置 同意---onActivityResult--");
                    isFirstLoc = true;
                    mBaiduMap.setMyLocationEnabled(true);
                    mLocClient.start();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancel the tick first so runTask cannot update views after the activity is gone.
        handler.removeCallbacks(runTask);
        mSensorManager.unregisterListener(this);
        mBaiduMap.clear();
        // 回收 bitmap 资源
        bdMarkerIcon.recycle();

        if (mLocClient != null &&  myLocationListener != null) {
            mLocClient.unRegisterLocationListener(myLocationListener);
        }

        // Stopped only if started, since creating the client in onCreate can fail without being
        // reported.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }

        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view makes the location listener ignore any fix that still arrives.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Returns RESULT_OK with an intent addressed to MockLocationMain and an empty bundle, so no
     * coordinates go back to the caller.
     */
    private void setResult(){

        Intent intent = new Intent(this, MockLocationMain.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);

        setResult(RESULT_OK,intent);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // DATA_X is index 0 of the orientation values, the azimuth in degrees.
        double x = event.values[SensorManager.DATA_X];
        // For example, going from 90.0 to 90.6 gives no redraw, and then 90.6 to 91.8 redraws.
        // Because lastX is stored after every event, a slow turn of under one degree per event
        // never rotates the arrow.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            myLocationData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy).direction(mCurrentDirection)
                    .latitude(mCurrentLat).longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(myLocationData);
        }
        lastX = x;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private MyLocationConfiguration.LocationMode mCurrentMode;

    public static final String latitude_static = "latitude";
    public static final String longitude_static = "longitude";
    public static final String address_static = "address";

}
