/*
 * Row container whose onInterceptTouchEvent always returns true, so every touch in the row is
 * taken by the container itself and never reaches its children, such as a horizontal scroll view
 * inside it.
 */
package cn.quaretec.mobilesignal.hscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 数据表每一行里包住 MyHScrollView 的容器：拦截触摸事件，使行内的横向滚动视图不自行滚动，
 * 触摸交给列表（点击行、上下滑动），横向滚动由表头的 MyHScrollView 带动
 */
public class InterceptScrollContainer extends LinearLayout {

    public InterceptScrollContainer(Context context) {
        super(context);
    }

    public InterceptScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
