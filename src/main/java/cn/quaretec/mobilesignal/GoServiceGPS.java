/*
 * Runs as a started Android service that gathers positioning data from three sources and passes
 * each result to one static GpsInfoListener: the Baidu location client, the platform GPS provider,
 * and the platform GNSS status, measurement and NMEA callbacks. onCreate builds and registers all
 * listeners and marks the application as recording. onStartCommand starts the Baidu client.
 * onDestroy unregisters everything, stops the handler thread and clears the recording flag.
 * setGpsInfoListener has to be called before the first update arrives, because each forwarding
 * callback calls the listener without a null check.
 */
package cn.quaretec.mobilesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Criteria;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoServiceGPS extends Service {
    private static final String TAG = "GoServiceGPS";
    private LocationManager locationManager;
    private LocationClient mClient;
    private LocationClientOption mOption;
    private LocationManager mLocationManager;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private DatabaseHelperGPS helper;
    private SQLiteDatabase db;
    private String DATABASENAME;
    private MyApplication myApp;

    @Override
    public IBinder onBind(Intent intent) {
        // Throwing here makes the service start-only; callers get its output through the static
        // listener, not through a binder.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Static, so one listener is shared by every instance of the service; it is written by
     * setGpsInfoListener and read by each forwarding callback.
     */
    static GpsInfoListener gpsInfoListener;

    /**
     * Replaces any earlier listener, so only the most recently registered receiver gets updates.
     */
    public void setGpsInfoListener(GpsInfoListener listener) {
        gpsInfoListener = listener;
        Logger.i(TAG, "callback register successfully");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reset on every start command, so it holds the time of the latest start, not of onCreate.
        createTime = System.currentTimeMillis();
        // mClient stays null if building it in onCreate threw. The isStarted check keeps repeated
        // start commands from starting the client twice.
        if (mClient!=null && !mClient.isStarted()){
            mClient.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static, and replaced with a new empty list on each onCreate.
     */
    private static List<LatLng> list;
    @Override
    public void onCreate() {

        myApp = (MyApplication)getApplication();
        // Set before any listener is registered and cleared in onDestroy, so the application flag
        // covers the whole recording period.
        myApp.setRecordingGps(true);
        list = new ArrayList<>();
        ////=======================初始化百度定位
        try{
            // A failure anywhere in this block leaves mClient null or only partly set up; the null
            // checks in onStartCommand and onDestroy allow for that.
            mClient=new LocationClient(getApplicationContext());
            mOption=getDefaultOption_baidu();
            mClient.setLocOption(mOption);
            mClient.registerLocationListener(myLocationListener);    //注册监听函数
        }catch(Exception e){
            e.printStackTrace();
        }
        ////=======================初始化手机GPS
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A minimum distance of 0 means GPS fixes are throttled only by time, about one every 3000
        // ms, which matches the Baidu scan span built from timerLocation.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, gpslocationListener);//3000是毫秒

        //自动选择最优Provider
        Criteria criteria = new Criteria();
        //粗略精度
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        //不要求海拔
        criteria.setAltitudeRequired(false);
        //不要求方位
        criteria.setBearingRequired(false);
        //允许有花费
        criteria.setCostAllowed(true);
        //高功耗
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        //不需要速度
        criteria.setSpeedRequired(false);
        locationManager.getBestProvider(criteria,true);
        // Raw NMEA sentences are forwarded unparsed through nmeaListener.
        locationManager.addNmeaListener(nmeaListener);
        ////=====================end
        ////=====================注册GPS卫星状态
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Both GNSS callbacks are registered through mLocationManager, and onDestroy unregisters
        // them through the same reference.
        RegisterMeasurements();
        RegisterGnssStatus();
        ////=====================end


        mHandlerThread = new HandlerThread("myHandlerThreadGoServiceGPS");
        // The thread has to be started before getLooper is called, because getLooper only returns
        // a looper once the thread is running.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        super.onCreate();
    }
    private long createTime = 0;
    private long endTime;

    @Override
    public void onDestroy() {
        // Stamped at shutdown, before any listener is removed.
        endTime = System.currentTimeMillis();
        unRegisterMeasurements();
        unRegisterGnssStatus();
        // The Baidu listener is unregistered before the client is stopped, and both steps are
        // skipped when mClient was never created.
        if (mClient!=null && myLocationListener!=null){
            mClient.unRegisterLocationListener(myLocationListener);
        }
        if (mClient!=null && mClient.isStarted()){
            mClient.stop();
        }
        // Relies on locationManager having been assigned in onCreate.
        locationManager.removeUpdates(gpslocationListener);
        locationManager.removeNmeaListener(nmeaListener);
        mHandlerThread.quit();
        // db is closed only when it was assigned.
        if (db!=null)db.close();
        myApp.setRecordingGps(false);
        super.onDestroy();
    }

    public void RegisterMeasurements() {
        mLocationManager.registerGnssMeasurementsCallback(gnssMeasurementEventListener);
    }

    public void RegisterGnssStatus() {
        mLocationManager.registerGnssStatusCallback(gnssStatusEventListener);
    }

    public void unRegisterMeasurements() {
        mLocationManager.unregisterGnssMeasurementsCallback(gnssMeasurementEventListener);
    }

    public void unRegisterGnssStatus() {
        mLocationManager.unregisterGnssStatusCallback(gnssStatusEventListener);
    }


    private long firstTimerGPS = 0;
    private int lin_numGPS = 0;
    private int num_GPS;
    private long lin_Time;
    private double mlatitude; // 纬度
    private double mlongitude; // 经度
    /**
     * Interval in seconds. getDefaultOption_baidu multiplies it by 1000, so the default of 3 gives
     * a 3000 ms scan span.
     */
    private int timerLocation = 3;//每timerLocation秒定位一次
    private boolean isRecordGPSTimer = false;

    BDAbstractLocationListener myLocationListener = new BDAbstractLocationListener(){
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only a null result or TypeServerError is reported as a failure; every other location
            // type, including other error codes, is passed on as a BDLocation.
            if (location!=null&&location.getLocType()!=BDLocation.TypeServerError){
                gpsInfoListener.onBDLocationReceived(location);
            }else{
                // Failure is signalled as a one-entry map, key "loc_failed" and value "404",
                // through the same channel used for time-to-first-fix.
                HashMap<String,String> lin_info = new HashMap<String,String>();
                lin_info.put("loc_failed", "404");
                gpsInfoListener.onGpsInfoReceived(lin_info);
            }
        }
    };

    LocationListener gpslocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location!=null){
                // Null fixes are dropped silently, so the listener receives only non-null Location
                // objects.
                gpsInfoListener.onGpsLocationReceived(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            // Provider status changes are only logged here and are not forwarded to the listener.
            Logger.i(TAG, "GPS-NMEA" + s + "---" + i);
            switch (i) {
                case LocationProvider.OUT_OF_SERVICE://当前GPS硬件不可用
                    Logger.i(TAG, "GPS-NMEA" + "OUT_OF_SERVICE");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE://当前GPS不可见
                    Logger.i(TAG, "GPS-NMEA" + "TEMPORARILY_UNAVAILABLE");
                    break;
                case LocationProvider.AVAILABLE://当前GPS硬件可用
                    Logger.i(TAG, "GPS-NMEA" + s);
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    private float mCn0UsedAvg = 0;
    private float mCn0InViewAvg = 0;
    private ArrayList<GnssStatus> GnssStatusList = new ArrayList<>();
    /**
     * Both overrides only call super, so registering this callback turns on measurement delivery
     * but no data goes onward.
     */
    private GnssMeasurementsEvent.Callback gnssMeasurementEventListener = new GnssMeasurementsEvent.Callback() {
        @Override
        public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
            super.onGnssMeasurementsReceived(event);

        }

        @Override
        public void onStatusChanged(int status) {
            super.onStatusChanged(status);

        }
    };

    OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String s, long l) {
            // The timestamp argument is discarded; only the sentence text reaches the listener.
            gpsInfoListener.onGpsNmeaReceived(s);
        }
    };


    ArrayList<HashMap<String, Object>> listItems_insert_all = new ArrayList<HashMap<String, Object>>();
    int m = 0;
    /**
     * The start and stop events only call super; only first fix and satellite updates are
     * forwarded.
     */
    private GnssStatus.Callback gnssStatusEventListener = new GnssStatus.Callback() {
        @Override
        public void onStarted() {
            super.onStarted();
        }

        @Override
        public void onStopped() {
            super.onStopped();
        }

        @Override
        public void onFirstFix(int ttffMillis) {
            HashMap<String, String> lin_info = new HashMap<String, String>();
            // Time to first fix is sent in milliseconds as a decimal string under "ttff_gps", for
            // example 4200 becomes "4200".
            lin_info.put("ttff_gps", String.valueOf(ttffMillis));
            gpsInfoListener.onGpsInfoReceived(lin_info);
            super.onFirstFix(ttffMillis);

        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);
            // The whole GnssStatus object is handed over, so the listener reads per-satellite data
            // itself.
            gpsInfoListener.onGnssStatusReceived(status);
        }
    };


    private LocationClientOption getDefaultOption_baidu(){
        LocationClientOption option = new LocationClientOption();
        // Results come in Baidu's bd09ll latitude/longitude, not in the WGS84 coordinates of the
        // platform GPS fixes.
        option.setCoorType("bd09ll");
        // timerLocation of 3 gives a 3000 ms periodic request interval.
        option.setScanSpan(timerLocation * 1000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAltitude(false);
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        return option;
    }

    /**
     * 以下为创建Notification，android8.0之上需要创建通道，对通道等级进行管理
     */
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundGPS";
    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;
    /**
     * Builds the foreground-style notification. On API 26 and above a channel is needed first,
     * with the package name as its channel id.
     */
    private Notification buildNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 26) {
            //android 8.0需要通道，参数3为通道等级
            if (null == notificationManager) {
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = this.getPackageName();
            // isCreateChannel is per instance, so each new service instance registers the channel
            // again; createNotificationChannel with an existing id does not create a duplicate.
            if (!isCreateChannel) {
                //创建通道
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        // The title comes from the app name and the text from a string resource, and setWhen
        // stamps the build time.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(Utils.getAppName(GoServiceGPS.this))
                .setContentText(getString(R.string.notification_gps_infos))
                .setWhen(System.currentTimeMillis());
        notification = builder.build();
        return notification;
    }
}
