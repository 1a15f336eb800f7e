/*
 * Scores how crowded a Wi-Fi channel is from a scan list. getInfos counts access points in the
 * same band as freqMHz: within 20 MHz on 2.4 GHz, or on exactly the same frequency otherwise. The
 * private constructor maps that count to a rating from 0 to 4, which also indexes the colour
 * table.
 */
package cn.quaretec.mobilesignal.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;

import androidx.annotation.ColorRes;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.WifiInfos;

import java.util.List;

/**
 * 某个信道的评分：统计占用或重叠该信道的热点数，热点越少评分越高（0~4，界面显示时+1）
 */
public class ChannelRatingInfo {
    // 2.4GHz 相邻 ±4 个信道(20MHz)内的热点互相重叠
    private static final int OVERLAP_24G_MHZ = 20;

    private static final int[] COLORS = {
            R.color.rating_level_0,
            R.color.rating_level_1,
            R.color.rating_level_2,
            R.color.rating_level_3,
            R.color.rating_level_4};

    private final int count;
    private final int rating;

    /**
     * Count to rating: 0→4, 1→3, 2–3→2, 4–6→1, 7 or more→0; five neighbours give rating 1 and
     * colour rating_level_1.
     */
    private ChannelRatingInfo(int count) {
        this.count = count;
        if (count == 0) {
            rating = 4;
        } else if (count == 1) {
            rating = 3;
        } else if (count <= 3) {
            rating = 2;
        } else if (count <= 6) {
            rating = 1;
        } else {
            rating = 0;
        }
    }

    /**
     * @param scanResults 扫描到的热点
     * @param freqMHz     信道中心频率
     */
    public static ChannelRatingInfo getInfos(Context context, List<ScanResult> scanResults, int freqMHz) {
        int band = WifiInfos.isWIFIBandGHz(freqMHz);
        int count = 0;
        for (ScanResult result : scanResults) {
            if (WifiInfos.isWIFIBandGHz(result.frequency) != band) {
                continue;
            }
            if (band == WifiInfos.WIFI_BAND_24_GHZ) {
                // For 2412 MHz (channel 1), this counts networks from 2392 to 2432 MHz, which
                // covers channels 1 to 5.
                if (Math.abs(result.frequency - freqMHz) <= OVERLAP_24G_MHZ) {
                    count++;
                }
            } else if (result.frequency == freqMHz) {
                count++;
            }
        }
        return new ChannelRatingInfo(count);
    }

    // 占用或重叠该信道的热点数
    public int getCount() {
        return count;
    }

    // 0（最差）~ 4（最好）
    public int getRating() {
        return rating;
    }

    @ColorRes
    public int getColors() {
        return COLORS[rating];
    }
}
