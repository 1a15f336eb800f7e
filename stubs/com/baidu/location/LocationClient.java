// Stand-in for Baidu location SDK: asks Android's LocationManager (GPS provider) for updates at the option's scan span and hands each fix on as a BDLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Relays only GPS-provider fixes from Android's LocationManager to the registered listeners, on
 * the main looper.
 */
public class LocationClient {

    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation bdLocation = new BDLocation(location);
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(bdLocation);
            }
        }
    };

    public LocationClient(Context context) throws Exception {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        // Scan span 0 here gives repeated updates; in Baidu's SDK it means one fix only.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getScanSpan(), 0f,
                gpsListener, Looper.getMainLooper());
    }

    public void stop() {
        if (!started) return;
        started = false;
        locationManager.removeUpdates(gpsListener);
    }

    public boolean isStarted() {
        return started;
    }
}
