// Stand-in for MPAndroidChart: the chart as handed to an IFillFormatter (the app uses no member of it).
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
