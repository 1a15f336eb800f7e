// Stand-in for Baidu map SDK: a marker icon (keeps the drawable resource id).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** 没有位图可回收 */
    public void recycle() {
    }
}
