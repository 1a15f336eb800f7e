// Stand-in for Baidu map SDK: options of a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Width and colours are only stored; nothing draws the line.
 */
public final class PolylineOptions extends OverlayOptions {

    int width = 5;
    int color = 0xFF000000;
    List<LatLng> points;
    List<Integer> colorsValues;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** 和真 SDK 一样：少于 2 个点时抛 IllegalArgumentException */
    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("BDMapSDKException: points count can not less than 2");
        }
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions colorsValues(List<Integer> colorsValues) {
        this.colorsValues = new ArrayList<>(colorsValues);
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(this);
    }
}
