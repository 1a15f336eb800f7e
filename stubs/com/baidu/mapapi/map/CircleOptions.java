// Stand-in for Baidu map SDK: options of a Circle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Fill colour and stroke are only stored; nothing draws the circle.
 */
public final class CircleOptions extends OverlayOptions {

    int fillColor = 0xFF000000;
    LatLng center;
    Stroke stroke;
    int radius;

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Circle(this);
    }
}
