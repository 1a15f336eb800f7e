/*
 * Draws a square polar sky plot with the zenith at the centre, the horizon as the outer ring and
 * north at the top. setGnssStatus stores the caller's arrays and a count, then requests a redraw.
 * onDraw places up to count satellites by azimuth and elevation, green when used in the fix and
 * light grey otherwise.
 */
package cn.quaretec.mobilesignal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 卫星天空图：画仰角0°/30°/60°三个圆，每颗卫星按方位角/仰角画在图上，
 * 参与定位的卫星与仅可见的卫星颜色不同。
 */
public class GpsSkyView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUsedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInViewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int[] mPrns;
    private float[] mElevs;
    private float[] mAzims;
    private boolean[] mUsedInFix;
    private int mSvCount = 0;

    public GpsSkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(Color.GRAY);
        mCirclePaint.setStrokeWidth(2f);
        mUsedPaint.setColor(Color.GREEN);
        mInViewPaint.setColor(Color.LTGRAY);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(24f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 更新卫星状态（数组长度可大于count，只画前count颗）
     */
    public void setGnssStatus(int[] prns, int[] constellationTypes, float[] cn0s, float[] elevations,
                              float[] azimuths, boolean[] usedInFix, int count) {
        // The arrays are kept by reference, not copied, so the caller must not change them between
        // this call and the redraw.
        mPrns = prns;
        mElevs = elevations;
        mAzims = azimuths;
        mUsedInFix = usedInFix;
        mSvCount = count;
        invalidate();
    }

    /**
     * 清空卫星（无卫星数据时）
     */
    public void setGnssStatusNull(int count) {
        // Only the count changes and the old arrays stay, so a count of 0 hides every satellite
        // while mPrns stays non-null.
        mSvCount = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形：边长取宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 30 px margin leaves room for the N label above the outer ring; a 600 px wide view
        // gives a radius of 270.
        float radius = Math.min(cx, cy) - 30f;
        if (radius <= 0) {
            return;
        }
        // 仰角 0°、30°、60° 的圆
        for (int elev = 0; elev < 90; elev += 30) {
            // Ring radius shrinks linearly with elevation: 0° gives the full radius, 30° two
            // thirds, and 60° one third.
            canvas.drawCircle(cx, cy, radius * (90 - elev) / 90f, mCirclePaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, mCirclePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, mCirclePaint);
        canvas.drawText("N", cx, cy - radius - 4f, mTextPaint);

        if (mPrns == null) {
            return;
        }
        // n is capped only by mPrns.length, yet mElevs, mAzims and mUsedInFix are indexed the same
        // way, so they must be at least as long.
        int n = Math.min(mSvCount, mPrns.length);
        for (int i = 0; i < n; i++) {
            if (mElevs[i] < 0) {
                continue;
            }
            // With radius 270, a satellite at elevation 30° and azimuth 90° gets r = 180 and lands
            // at (cx + 180, cy), east of centre; azimuth 0° puts it straight up toward N, because
            // y subtracts the cosine term.
            float r = radius * (90f - mElevs[i]) / 90f;
            double az = Math.toRadians(mAzims[i]);
            float x = (float) (cx + r * Math.sin(az));
            float y = (float) (cy - r * Math.cos(az));
            canvas.drawCircle(x, y, 12f, mUsedInFix[i] ? mUsedPaint : mInViewPaint);
            canvas.drawText(String.valueOf(mPrns[i]), x, y - 16f, mTextPaint);
        }
    }
}
