/*
 * Callback contract for location data: platform fixes, Baidu SDK locations, a string map of
 * readings, NMEA sentence text and GNSS satellite status.
 */
package cn.quaretec.mobilesignal;

import android.location.GnssStatus;
import android.location.Location;

import com.baidu.location.BDLocation;

import java.util.HashMap;

public interface GpsInfoListener {

    public void onGpsLocationReceived(Location location);

    public void onGpsInfoReceived(HashMap<String, String> hashmap);

    public void onBDLocationReceived(BDLocation bdLocation);

    public void onGpsNmeaReceived(String nmea_supply);

    public void onGnssStatusReceived(GnssStatus gnssstatus);


}
