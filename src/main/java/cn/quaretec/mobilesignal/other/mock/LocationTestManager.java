package cn.quaretec.mobilesignal.other.mock;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.SystemClock;

import cn.quaretec.mobilesignal.tools.Logger;

/**
 * 模拟位置：通过 LocationManager 的 GPS 测试 provider 持续设置模拟坐标。
 * 页面关闭后模拟继续（单例），停止时移除测试 provider。
 */
public class LocationTestManager {
    private static final String TAG = "LocationTestManager";
    private static final long UPDATE_INTERVAL = 1000;//每1秒更新一次模拟位置

    private static LocationTestManager instance;

    private final LocationManager mLocationManager;
    private volatile boolean isRecording = false;//是否正在模拟
    private volatile double latitude;
    private volatile double longitude;
    private Thread mockThread;

    private LocationTestManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationTestManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTestManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 添加并打开 GPS 测试 provider。
     * 本应用未被选为“模拟位置信息应用”时系统抛 SecurityException，返回 false
     */
    public boolean initLocation() {
        try {
            try {
                mLocationManager.addTestProvider(
                        LocationManager.GPS_PROVIDER,   //provider
                        false,  //requiresNetwork
                        true,   //requiresSatellite
                        false,  //requiresCell
                        false,  //hasMonetaryCost
                        true,   //supportsAltitude
                        true,   //supportsSpeed
                        true,   //supportsBearing
                        Criteria.POWER_HIGH,    //powerRequirement
                        Criteria.ACCURACY_FINE  //accuracy
                );
            } catch (IllegalArgumentException e) {
                // 测试 provider 已存在
                Logger.i(TAG, "addTestProvider----" + e.toString());
            }
            mLocationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            mLocationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null,
                    System.currentTimeMillis());
        } catch (SecurityException e) {
            Logger.i(TAG, "e----" + e.toString());
            return false;
        }
        return true;
    }

    public boolean getRecording() {
        return isRecording;
    }

    /**
     * 开始模拟：后台线程每秒把 (lat, lng) 设为 GPS 测试 provider 的位置
     */
    public synchronized void asynTaskUpdateCallBack(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        if (isRecording) {
            return;
        }
        isRecording = true;
        mockThread = new Thread() {
            @Override
            public void run() {
                while (isRecording) {
                    try {
                        Location location = new Location(LocationManager.GPS_PROVIDER);
                        location.setLatitude(latitude);
                        location.setLongitude(longitude);
                        location.setAltitude(0);
                        location.setAccuracy(1.0f);
                        location.setSpeed(0);
                        location.setBearing(0);
                        location.setTime(System.currentTimeMillis());
                        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                        mLocationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
                    } catch (SecurityException | IllegalArgumentException e) {
                        // 不再是模拟位置应用，或测试 provider 已被移除
                        Logger.i(TAG, "setTestProviderLocation----" + e.toString());
                    }
                    try {
                        Thread.sleep(UPDATE_INTERVAL);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        mockThread.start();
    }

    /**
     * 停止模拟并移除测试 provider；没有在模拟时调用也可以
     */
    public synchronized void stopMockLocation() {
        isRecording = false;
        if (mockThread != null) {
            mockThread.interrupt();
            mockThread = null;
        }
        try {
            mLocationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // 未添加过测试 provider，或本应用不是模拟位置应用
            Logger.i(TAG, "removeTestProvider----" + e.toString());
        }
    }
}
