// Stand-in for Baidu location SDK: listener that LocationClient hands each BDLocation to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
