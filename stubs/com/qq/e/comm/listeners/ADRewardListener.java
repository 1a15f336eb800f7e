// Stand-in for Tencent GDT (优量汇) SDK: reward listener (never raised here).
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
