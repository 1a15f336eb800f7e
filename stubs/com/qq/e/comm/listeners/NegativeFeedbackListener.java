// Stand-in for Tencent GDT (优量汇) SDK: listener for a user complaint about an ad.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
