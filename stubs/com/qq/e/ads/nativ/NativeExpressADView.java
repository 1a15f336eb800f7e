// Stand-in for Tencent GDT (优量汇) SDK: view of one express ad (an empty FrameLayout; none is ever handed out).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;

public class NativeExpressADView extends FrameLayout implements IBidding {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }

    public AdData getBoundData() {
        return null;
    }

    public void setMediaListener(NativeExpressMediaListener l) {
    }

    @Override
    public void setBidECPM(int price) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener l) {
    }
}
