// Stand-in for MPAndroidChart: line chart view; keeps its axes and LineData and draws the lines plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> implements LineDataProvider {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** 没有自定义的轴范围按数据的最小/最大值算 */
    @Override
    public void notifyDataSetChanged() {
        if (mData == null || mData.getEntryCount() == 0) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    // 拖动、缩放、可见范围：只画全图
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    /**
     * Only redraws; MPAndroidChart scrolls the viewport to the given value.
     */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        invalidate();
    }

    /**
     * Draws only the X-axis limit lines and the data lines, stretched over the whole view, with no
     * axis labels, grid or point circles, and with the right axis ignored; MPAndroidChart renders
     * all of these.
     */
    @Override
    protected void drawData(Canvas canvas) {
        notifyDataSetChanged();
        float w = getWidth(), h = getHeight();
        float xMin = mXAxis.getAxisMinimum(), xRange = mXAxis.getAxisMaximum() - xMin;
        float yMin = mAxisLeft.getAxisMinimum(), yRange = mAxisLeft.getAxisMaximum() - yMin;
        if (xRange == 0 || yRange == 0) return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.GRAY);
        for (LimitLine l : mXAxis.getLimitLines()) {
            float x = (l.getLimit() - xMin) / xRange * w;
            canvas.drawLine(x, 0, x, h, mPaint);
        }
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = (e.getX() - xMin) / xRange * w;
                float y = h - (e.getY() - yMin) / yRange * h;
                if (j == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
        }
    }
}
