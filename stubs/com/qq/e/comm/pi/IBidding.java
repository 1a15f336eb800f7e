// Stand-in for Tencent GDT (优量汇) SDK: bidding interface shared by the ad types that take a bid price.
package com.qq.e.comm.pi;

public interface IBidding {
    void setBidECPM(int price);
}
