// Stand-in for MPAndroidChart: the data sets of a LineChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> mDataSets;

    public LineData(ILineDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public void addDataSet(ILineDataSet d) {
        mDataSets.add(d);
    }

    /** 下标越界时为 null */
    public ILineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= mDataSets.size()) return null;
        return mDataSets.get(index);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /**
     * An out-of-range index drops the entry silently, whereas MPAndroidChart also drops it but
     * logs an error.
     */
    public void addEntry(Entry e, int dataSetIndex) {
        if (dataSetIndex < mDataSets.size() && dataSetIndex >= 0) {
            mDataSets.get(dataSetIndex).addEntry(e);
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) count += set.getEntryCount();
        return count;
    }

    /** 最小/最大值在画图时才算，这里无事可做 */
    public void notifyDataChanged() {
    }

    public void setValueTextColor(int color) {
    }
}
