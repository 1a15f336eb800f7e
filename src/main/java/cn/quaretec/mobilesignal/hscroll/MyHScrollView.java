/*
 * Horizontal scroll view that relays each scroll change to registered listeners: onScrollChanged
 * hands the new and old offsets to the nested observer, which calls every listener in the order
 * added, and then the base class handles the change.
 */
package cn.quaretec.mobilesignal.hscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表头的横向滚动视图：滚动时通知各行的 MyHScrollView 跟着滚动
 */
public class MyHScrollView extends HorizontalScrollView {
    private final ScrollViewObserver mScrollViewObserver = new ScrollViewObserver();

    public MyHScrollView(Context context) {
        super(context);
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Listeners run before the base class's own handling and receive the same four offsets.
        mScrollViewObserver.notifyOnScrollChanged(l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 添加滚动监听
     */
    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollViewObserver.addOnScrollChangedListener(listener);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * 观察者：保存监听，滚动时逐个通知
     */
    public static class ScrollViewObserver {
        /**
         * The list only grows, because nothing in this class removes a listener, and a listener
         * added twice runs twice per scroll.
         */
        List<OnScrollChangedListener> mList = new ArrayList<OnScrollChangedListener>();

        public void addOnScrollChangedListener(OnScrollChangedListener listener) {
            mList.add(listener);
        }

        public void notifyOnScrollChanged(int l, int t, int oldl, int oldt) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
