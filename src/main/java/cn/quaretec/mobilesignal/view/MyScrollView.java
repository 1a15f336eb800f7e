/*
 * A ScrollView that shares touch interception with its ancestors so it can scroll while nested
 * inside another scrolling container. onMeasure records how far the content can scroll.
 * dispatchTouchEvent uses that value to keep the parent from intercepting while the view is
 * strictly between its top and bottom, and to let the parent take the gesture at either end.
 */
package cn.quaretec.mobilesignal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

public class MyScrollView extends ScrollView {
    /**
     * The largest scroll offset. For example, a 1500 px child in a 600 px view gives 900, and the
     * value is negative when the content is shorter than the view.
     */
    private int maxY;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Needs a child at index 0. Without one, getChildAt returns null and this line throws.
        maxY = getChildAt(0).getMeasuredHeight() - getMeasuredHeight();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the grandparent from intercepting for the whole gesture, so the view needs
                // at least two levels of ViewParent above it.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 当这里有事件遮拦时，就把事件释放给父级ScrollView
                if (getScrollY() > 0 && getScrollY() < maxY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    Log.i("kkk","A");

                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    Log.i("kkk","B");
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifts the grandparent lock that was set on ACTION_DOWN.
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
