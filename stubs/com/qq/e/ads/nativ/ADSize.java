// Stand-in for Tencent GDT (优量汇) SDK: size of an express ad, in dp (-1 full width, -2 auto height; no effect here).
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
