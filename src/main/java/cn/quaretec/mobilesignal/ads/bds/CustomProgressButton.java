/*
 * A centred TextView for Baidu native download ads that shows the ad's action-button text once it
 * is bound to a response.
 */
package cn.quaretec.mobilesignal.ads.bds;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * 百度-自渲染信息流 下载类广告的按钮，显示广告的行动文案
 */
public class CustomProgressButton extends TextView {

    private NativeResponse mAdData;

    public CustomProgressButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * 绑定广告数据
     */
    public void initWithResponse(NativeResponse response) {
        mAdData = response;
        String act = mAdData.getActButtonString();
        // A null or empty action string falls back to the fixed download label; response itself
        // must be non-null, or the getter call throws.
        setText(TextUtils.isEmpty(act) ? "立即下载" : act);
    }
}
