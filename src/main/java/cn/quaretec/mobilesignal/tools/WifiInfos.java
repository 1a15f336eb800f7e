/*
 * Maps Wi-Fi frequencies in MHz to a band constant or a channel number, and holds fixed
 * channel-to-frequency tables for the 2.4 GHz and 5 GHz bands. isWIFIBandGHz sorts a frequency
 * into a band by open ranges, while getChannelWifi only recognises exact centre frequencies. The
 * two lists are separate data and are not used by either method, and they hold fewer channels than
 * the switch handles.
 */
package cn.quaretec.mobilesignal.tools;

import androidx.core.util.Pair;

import java.util.Arrays;
import java.util.List;

public class WifiInfos {
    /**
     * Returned for a frequency that lies in no band; getChannelWifi's -1 for an unknown frequency
     * is the same value.
     */
    public final static int UNSPECIFIED = -1;
    public final static int WIFI_BAND_24_GHZ = 0x0001;
    public final static int WIFI_BAND_5_GHZ = 0x0002;
    public final static int WIFI_BAND_6_GHZ = 0x0008;

    /**
     * Both bounds of every range are exclusive, so 2400, 2500, 4900, 5900, 5910 and 7200 all give
     * UNSPECIFIED, as does any value from 5900 to 5910. For example 5180 gives WIFI_BAND_5_GHZ and
     * 5955 gives WIFI_BAND_6_GHZ.
     */
    public static int isWIFIBandGHz(int frequency) {
        if (2400 < frequency && frequency < 2500) {
            return WIFI_BAND_24_GHZ;
        }
        if (4900 < frequency && frequency < 5900) {
            return WIFI_BAND_5_GHZ;
        }
        if (5910 < frequency && frequency < 7200) {
            return WIFI_BAND_6_GHZ;
        }
        return UNSPECIFIED;
    }

    /**
     * Only exact matches return a channel: 2437 gives 6, but 2438 gives -1. No 6 GHz frequency is
     * listed, so any of them gives -1. The 5 GHz cases cover every even channel from 36 to 64 and
     * the odd channels 149 to 159, then 161 and 165.
     */
    public static int getChannelWifi(int frequency) {
        switch (frequency) {
            case 2412:
                return 1;
            case 2417:
                return 2;
            case 2422:
                return 3;
            case 2427:
                return 4;
            case 2432:
                return 5;
            case 2437:
                return 6;
            case 2442:
                return 7;
            case 2447:
                return 8;
            case 2452:
                return 9;
            case 2457:
                return 10;
            case 2462:
                return 11;
            case 2467:
                return 12;
            case 2472:
                return 13;
            case 2484:
                return 14;
            case 5180:
                return 36;
            case 5190:
                return 38;
            case 5200:
                return 40;
            case 5210:
                return 42;
            case 5220:
                return 44;
            case 5230:
                return 46;
            case 5240:
                return 48;
            case 5250:
                return 50;
            case 5260:
                return 52;
            case 5270:
                return 54;
            case 5280:
                return 56;
            case 5290:
                return 58;
            case 5300:
                return 60;
            case 5310:
                return 62;
            case 5320:
                return 64;
            case 5745:
                return 149;
            case 5755:
                return 151;
            case 5765:
                return 153;
            case 5775:
                return 155;
            case 5785:
                return 157;
            case 5795:
                return 159;
            case 5805:
                return 161;
            case 5825:
                return 165;
        }
        return -1;
    }

    //通道号, 频率(MHz)
    public static final List<Pair<Integer, Integer>> channelList_24G = Arrays.asList(
            new Pair<>(1, 2412),
            new Pair<>(2, 2417),
            new Pair<>(3, 2422),
            new Pair<>(4, 2427),
            new Pair<>(5, 2432),
            new Pair<>(6, 2437),
            new Pair<>(7, 2442),
            new Pair<>(8, 2447),
            new Pair<>(9, 2452),
            new Pair<>(10, 2457),
            new Pair<>(11, 2462),
            new Pair<>(12, 2467),
            new Pair<>(13, 2472));

    /**
     * Built with Arrays.asList, so the list has a fixed size and add or remove throws
     * UnsupportedOperationException. It holds 38 but none of 42, 46, 50, 54, 58, 62, 151, 155 or
     * 159, although getChannelWifi maps all of them.
     */
    public static final List<Pair<Integer, Integer>> channelList_5G = Arrays.asList(
            new Pair<>(36, 5180),
            new Pair<>(38, 5190),
            new Pair<>(40, 5200),
            new Pair<>(44, 5220),
            new Pair<>(48, 5240),
            new Pair<>(52, 5260),
            new Pair<>(56, 5280),
            new Pair<>(60, 5300),
            new Pair<>(64, 5320),
            new Pair<>(149, 5745),
            new Pair<>(153, 5765),
            new Pair<>(157, 5785),
            new Pair<>(161, 5805),
            new Pair<>(165, 5825));
}
