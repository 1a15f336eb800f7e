// Stand-in for Baidu map SDK: base of the overlays kept by a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }
}
