// Stand-in for Baidu map SDK: my-location layer settings (only its mode names are used).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }
}
