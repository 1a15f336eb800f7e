// Stand-in for Tencent GDT (优量汇) SDK: global switches (no effect, no ad is ever served).
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }

    public static void setPersonalizedState(int state) {
    }
}
