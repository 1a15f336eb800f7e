// Stand-in for Baidu map SDK: base of the overlay options; each makes the overlay that holds it.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
