// Stand-in for Baidu map SDK: a text label on the map; holds its options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {

    final TextOptions options;

    Text(TextOptions options) {
        this.options = options;
    }

    public String getText() {
        return options.text;
    }

    public LatLng getPosition() {
        return options.position;
    }
}
