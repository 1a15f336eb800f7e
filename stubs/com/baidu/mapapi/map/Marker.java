// Stand-in for Baidu map SDK: a marker on the map; holds its options, position and draggable flag.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    final MarkerOptions options;
    private LatLng position;
    private boolean draggable;

    Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.position;
        this.draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    /** 拖动时由地图更新 */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
