// Stand-in for Baidu mobads SDK: ad action button view (an empty FrameLayout, no ad loads).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class BDRefinedActButton extends FrameLayout {

    public BDRefinedActButton(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse response) {
    }
}
