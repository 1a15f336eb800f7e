// Stand-in for MPAndroidChart: chart description text (drawn at the bottom right when enabled).
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextAlign(Paint.Align align) {
    }

    public void setPosition(float x, float y) {
    }
}
