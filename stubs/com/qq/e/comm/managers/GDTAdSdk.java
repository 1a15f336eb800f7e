// Stand-in for Tencent GDT (优量汇) SDK: SDK entry; initialisation always succeeds (nothing to set up).
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
