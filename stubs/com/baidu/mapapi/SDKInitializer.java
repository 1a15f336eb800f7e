// Stand-in for Baidu map SDK: SDK start-up; nothing to start here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    public static void initialize(Context context) {
    }

    /** 坐标一律按 bd09ll 原样处理 */
    public static void setCoordType(CoordType type) {
    }
}
