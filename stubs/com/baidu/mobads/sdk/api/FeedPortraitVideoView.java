// Stand-in for Baidu mobads SDK: portrait feed video view (an empty FrameLayout; nothing to play, no ad loads).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedPortraitVideoView extends FrameLayout {

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse data) {
    }

    public void setFeedPortraitListener(IFeedPortraitListener listener) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressHeightInDp(int dp) {
    }

    public void setShowProgress(boolean show) {
    }

    public void setUseDownloadFrame(boolean use) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }
}
