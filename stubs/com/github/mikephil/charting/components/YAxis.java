// Stand-in for MPAndroidChart: y axis of a LineChart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }
}
