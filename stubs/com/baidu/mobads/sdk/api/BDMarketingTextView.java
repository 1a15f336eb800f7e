// Stand-in for Baidu mobads SDK: ad title text view (used in layouts); shows the title it is given.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class BDMarketingTextView extends TextView {

    public BDMarketingTextView(Context context) {
        super(context);
    }

    public BDMarketingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdData(NativeResponse response, String title) {
        setText(title);
    }

    public void setTextFontSizeSp(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextMaxLines(int lines) {
        setMaxLines(lines);
    }

    public void setLabelVisibility(int visibility) {
    }
}
