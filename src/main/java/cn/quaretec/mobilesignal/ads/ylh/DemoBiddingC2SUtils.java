/*
 * Static hook for reporting a bidding ad's win or loss; its body is empty, so calling it has no
 * effect.
 */
package cn.quaretec.mobilesignal.ads.ylh;

import com.qq.e.comm.pi.IBidding;

/**
 * 优量汇 客户端竞价（C2S）结果上报
 * 本应用不参与多家竞价，不上报竞胜/竞败
 */
public class DemoBiddingC2SUtils {

    public static void reportBiddingWinLoss(IBidding ad) {
    }
}
