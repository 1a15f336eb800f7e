// Stand-in for Baidu map SDK: a circle on the map; holds its options, centre and radius (metres).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {

    final CircleOptions options;
    private LatLng center;
    private int radius;

    Circle(CircleOptions options) {
        this.options = options;
        this.center = options.center;
        this.radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }
}
