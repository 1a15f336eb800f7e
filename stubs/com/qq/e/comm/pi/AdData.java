// Stand-in for Tencent GDT (优量汇) SDK: data of a loaded express ad (never handed out here, since no ad loads).
package com.qq.e.comm.pi;

import java.util.Map;

public interface AdData {
    String getTitle();

    String getDesc();

    int getAdPatternType();

    int getECPM();

    String getECPMLevel();

    int getVideoDuration();

    Map<String, Object> getExtraInfo();

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
