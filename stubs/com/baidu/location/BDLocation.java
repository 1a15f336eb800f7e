// Stand-in for Baidu location SDK: a position result, made from an Android GPS Location (type 61, same lat/lng, radius = accuracy).
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int satelliteNumber;

    BDLocation(Location location) {
        locType = TypeGpsLocation;
        // Raw WGS84 from Android; the real SDK converts to the requested coordinate type.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        // GPS provider 在 extras 里给 "satellites"，没有时为 -1
        satelliteNumber = location.getExtras() == null ? -1 : location.getExtras().getInt("satellites", -1);
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** GPS 定位没有地址（要联网反查），为 null */
    public String getAddrStr() {
        return null;
    }
}
