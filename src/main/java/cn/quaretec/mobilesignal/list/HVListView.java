/*
 * Keeps the second child of the header and of each visible row at one shared horizontal offset,
 * mOffset. dispatchTouchEvent passes every touch to a GestureDetector before normal list handling.
 * A horizontal drag clamps the new offset to the header's range, scrolls the header and then the
 * rows. layoutChildren reapplies the offset after each layout so that new or reused rows match the
 * header, and nothing scrolls until mListHead is set.
 */
package cn.quaretec.mobilesignal.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 可横向滚动的列表：表头 mListHead 与每一行都是 [固定列, 可滚动列] 两部分，
 * 横向手势时表头和各行的第二部分（getChildAt(1)）一起滚动
 */
public class HVListView extends ListView {
    /** 表头，由页面设置 */
    public LinearLayout mListHead;
    private GestureDetector mGesture;
    /** 当前横向偏移 */
    private int mOffset = 0;

    public HVListView(Context context) {
        super(context);
        init(context);
    }

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HVListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 只处理横向滑动
                if (Math.abs(distanceX) <= Math.abs(distanceY) || mListHead == null) {
                    return false;
                }
                View head = mListHead.getChildAt(1);
                if (head == null) {
                    return false;
                }
                // 控制越界：0 到 (内容宽度 - 可见宽度)
                int max = Math.max(0, contentWidth(head) - head.getWidth());
                // distanceX is the previous X minus the current X, so a drag to the left raises
                // the offset. Example: content 900 wide and head 400 wide give a max of 500, so an
                // offset of 490 plus a step of 30 is clamped to 500.
                int offset = Math.min(Math.max(mOffset + (int) distanceX, 0), max);
                if (offset != mOffset) {
                    mOffset = offset;
                    head.scrollTo(mOffset, 0);
                    scrollItems();
                }
                // Only the GestureDetector sees this result; dispatchTouchEvent still passes the
                // event on to the list.
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // 新显示的行也要滚到表头的位置
        scrollItems();
    }

    private void scrollItems() {
        for (int i = 0, j = getChildCount(); i < j; i++) {
            View item = getChildAt(i);
            if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
                View child = ((ViewGroup) item).getChildAt(1);
                if (child.getScrollX() != mOffset) {
                    child.scrollTo(mOffset, 0);
                }
            }
        }
    }

    private static int contentWidth(View v) {
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            ViewGroup g = (ViewGroup) v;
            // Content width is the last child's right edge plus the right padding, e.g. 880 + 20 =
            // 900. With no children the view's own width is used, which makes the max 0.
            return g.getChildAt(g.getChildCount() - 1).getRight() + g.getPaddingRight();
        }
        return v.getWidth();
    }

    /**
     * 表头当前的横向滚动位置
     */
    public int getHeadScrollX() {
        return mOffset;
    }
}
