// Stand-in for Baidu map SDK: a change of map status (a new status, or a new zoom level).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    private final MapStatus status;
    private final float zoom;

    MapStatusUpdate(MapStatus status, float zoom) {
        this.status = status;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus current) {
        if (status == null) {
            return new MapStatus(current.target, zoom);
        }
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : status.zoom);
    }
}
