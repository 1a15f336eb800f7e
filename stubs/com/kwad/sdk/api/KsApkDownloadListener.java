// Stand-in for Kuaishou (快手) ad SDK: app download progress listener.
package com.kwad.sdk.api;

public interface KsApkDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onPaused(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
