/*
 * Click listener that calls onSingleClick only when at least 500 ms of elapsedRealtime have passed
 * since the last click it let through; ignored clicks do not restart the timer.
 */
package cn.quaretec.mobilesignal.tools;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：两次点击间隔小于 MIN_CLICK_DELAY_TIME 时忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting at -500 lets the very first click through even when elapsedRealtime is still small.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }
}
