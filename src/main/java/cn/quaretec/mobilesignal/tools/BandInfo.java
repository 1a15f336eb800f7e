/*
 * Converts radio channel numbers to band labels and duplex modes, and NR channels to frequencies.
 * GSM uses fixed if-ranges. WCDMA, LTE and NR scan tables of {band, first, last} rows in order and
 * take the first row whose inclusive range holds the channel. WCDMA also falls back to a list of
 * single extra channels. LTE and NR each share one row finder between band and duplex, so both
 * answers always come from the same row. Every method returns an empty string for a channel it
 * cannot place.
 */
package cn.quaretec.mobilesignal.tools;

import java.math.BigDecimal;

/**
 * 频点 -> 频段 / 双工方式 / 频率
 * 频段返回纯数字字符串（与 CellIdentity.getBands()[0]、频段报警、报告中的频段搜索一致），
 * 查不到时返回 ""。
 * GSM：3GPP TS 45.005；WCDMA：TS 25.101 表5.2（下行UARFCN）；
 * LTE：TS 36.101 表5.7.3-1（下行EARFCN）；NR：TS 38.101-1/-2 表5.4.2.3-1（下行NR-ARFCN）、TS 38.104 5.4.2.1（全局栅格）。
 */
public class BandInfo {

    /**
     * Duplex labels returned by getDuplexOfLTE and getDuplexOfNr.
     */
    public static final String FDD = "FDD";
    public static final String TDD = "TDD";
    public static final String SDL = "SDL";

    //==================== GSM ====================

    /** GSM 频段（900 / 850 / 1800 / 450 / 480） */
    public static String getGSMbandStr(int arfcn) {
        // The ranges do not overlap: ARFCN 1000 gives 900 and 200 gives 850, while gaps such as
        // 125–127 or 252–258 return an empty string.
        if ((arfcn >= 0 && arfcn <= 124) || (arfcn >= 955 && arfcn <= 1023)) {
            return "900";
        } else if (arfcn >= 128 && arfcn <= 251) {
            return "850";
        } else if (arfcn >= 512 && arfcn <= 885) {
            return "1800";
        } else if (arfcn >= 259 && arfcn <= 293) {
            return "450";
        } else if (arfcn >= 306 && arfcn <= 340) {
            return "480";
        }
        return "";
    }

    //==================== WCDMA ====================

    /** {频段, 下行UARFCN起, 止} */
    private static final int[][] WCDMA = {
            {1, 10562, 10838},
            {2, 9662, 9938},
            {3, 1162, 1513},
            {4, 1537, 1738},
            {5, 4357, 4458},
            {6, 4387, 4413},
            {7, 2237, 2563},
            {8, 2937, 3088},
            {9, 9237, 9387},
            {10, 3112, 3388},
            {11, 3712, 3787},
            {12, 3842, 3903},
            {13, 4017, 4043},
            {14, 4117, 4143},
            {19, 712, 763},
            {20, 4512, 4638},
            {21, 862, 912},
            {22, 4662, 5038},
            {25, 5112, 5413},
            {26, 5762, 5913},
            {32, 6617, 6813},
    };

    /** WCDMA 附加频点 {频段, 频点...} */
    private static final int[][] WCDMA_ADDITIONAL = {
            {2, 412, 437, 462, 487, 512, 537, 562, 587, 612, 637, 662, 687},
            {4, 1887, 1912, 1937, 1962, 1987, 2012, 2037, 2062, 2087},
            {5, 1007, 1012, 1032, 1037, 1062, 1087},
            {7, 2587, 2612, 2637, 2662, 2687, 2712, 2737, 2762, 2787, 2812, 2837, 2862, 2887, 2912},
            {10, 3412, 3437, 3462, 3487, 3512, 3537, 3562, 3587, 3612, 3637, 3662, 3687},
            {19, 787, 812, 837},
    };

    /**
     * The range table is tried before the extra-channel list, and overlapping rows resolve to the
     * first listed. 4400 lies in both the band 5 and band 6 rows and returns "5". 412 matches no
     * range and is found in the band 2 extra list.
     */
    public static String getWCDMAbandStr(int uarfcn) {
        for (int[] b : WCDMA) {
            if (uarfcn >= b[1] && uarfcn <= b[2]) {
                return String.valueOf(b[0]);
            }
        }
        for (int[] b : WCDMA_ADDITIONAL) {
            // Index 0 holds the band, so the scan starts at 1.
            for (int i = 1; i < b.length; i++) {
                if (b[i] == uarfcn) {
                    return String.valueOf(b[0]);
                }
            }
        }
        return "";
    }

    //==================== LTE ====================

    /** {频段, 下行EARFCN起, 止} */
    private static final int[][] LTE = {
            {1, 0, 599},
            {2, 600, 1199},
            {3, 1200, 1949},
            {4, 1950, 2399},
            {5, 2400, 2649},
            {6, 2650, 2749},
            {7, 2750, 3449},
            {8, 3450, 3799},
            {9, 3800, 4149},
            {10, 4150, 4749},
            {11, 4750, 4949},
            {12, 5010, 5179},
            {13, 5180, 5279},
            {14, 5280, 5379},
            {17, 5730, 5849},
            {18, 5850, 5999},
            {19, 6000, 6149},
            {20, 6150, 6449},
            {21, 6450, 6599},
            {22, 6600, 7399},
            {23, 7500, 7699},
            {24, 7700, 8039},
            {25, 8040, 8689},
            {26, 8690, 9039},
            {27, 9040, 9209},
            {28, 9210, 9659},
            {29, 9660, 9769},
            {30, 9770, 9869},
            {31, 9870, 9919},
            {32, 9920, 10359},
            {33, 36000, 36199},
            {34, 36200, 36349},
            {35, 36350, 36949},
            {36, 36950, 37549},
            {37, 37550, 37749},
            {38, 37750, 38249},
            {39, 38250, 38649},
            {40, 38650, 39649},
            {41, 39650, 41589},
            {42, 41590, 43589},
            {43, 43590, 45589},
            {44, 45590, 46589},
            {45, 46590, 46789},
            {46, 46790, 54539},
            {47, 54540, 55239},
            {48, 55240, 56739},
            {49, 56740, 58239},
            {50, 58240, 59089},
            {51, 59090, 59139},
            {52, 59140, 60139},
            {53, 60140, 60254},
            {65, 65536, 66435},
            {66, 66436, 67335},
            {67, 67336, 67535},
            {68, 67536, 67835},
            {69, 67836, 68335},
            {70, 68336, 68585},
            {71, 68586, 68935},
            {72, 68936, 68985},
            {73, 68986, 69035},
            {74, 69036, 69465},
            {75, 69466, 70315},
            {76, 70316, 70365},
            {85, 70366, 70545},
            {87, 70546, 70595},
            {88, 70596, 70645},
    };

    /**
     * Returns the whole matching row so callers can read the band from index 0. Null means the
     * EARFCN is negative, lies in a gap such as 4950–5009, 7400–7499 or 10360–35999, or is above
     * 70645.
     */
    private static int[] lteRow(int earfcn) {
        for (int[] b : LTE) {
            if (earfcn >= b[1] && earfcn <= b[2]) {
                return b;
            }
        }
        return null;
    }

    /** LTE 频段号 */
    public static String getBandOfLTE(int earfcn) {
        int[] b = lteRow(earfcn);
        // EARFCN 1300 lies in 1200–1949 and returns "3".
        return b == null ? "" : String.valueOf(b[0]);
    }

    /** LTE 双工方式：33~53 为TDD，29/32/67/69/75/76 为仅下行(SDL)，其余FDD */
    public static String getDuplexOfLTE(int earfcn) {
        // An unknown EARFCN returns an empty string rather than FDD, so a gap channel gets no
        // duplex label.
        int[] b = lteRow(earfcn);
        if (b == null) {
            return "";
        }
        int band = b[0];
        // The band decides the duplex. EARFCN 38400 is band 39 and gives TDD, 9700 is band 29 and
        // gives SDL, and 1300 is band 3 and gives FDD.
        if (band >= 33 && band <= 53) {
            return TDD;
        }
        if (band == 29 || band == 32 || band == 67 || band == 69 || band == 75 || band == 76) {
            return SDL;
        }
        return FDD;
    }

    //==================== NR ====================

    private static final int D_FDD = 0, D_TDD = 1, D_SDL = 2;

    /**
     * {频段, 下行NR-ARFCN起, 止, 双工}；频段重叠时按表中顺序取第一个（国内常用频段在前：n78 先于 n77，n41 先于 n7/n38/n90，n28 先于 n14）
     */
    private static final int[][] NR = {
            {1, 422000, 434000, D_FDD},
            {2, 386000, 398000, D_FDD},
            {3, 361000, 376000, D_FDD},
            {5, 173800, 178800, D_FDD},
            {8, 185000, 192000, D_FDD},
            {12, 145800, 149200, D_FDD},
            {13, 149200, 151200, D_FDD},
            {28, 151600, 160600, D_FDD},
            {14, 151600, 153600, D_FDD},
            {18, 172000, 175000, D_FDD},
            {20, 158200, 164200, D_FDD},
            {24, 305000, 311800, D_FDD},
            {25, 386000, 399000, D_FDD},
            {26, 171800, 178800, D_FDD},
            {29, 143400, 145600, D_SDL},
            {34, 402000, 405000, D_TDD},
            {39, 376000, 384000, D_TDD},
            {40, 460000, 480000, D_TDD},
            {30, 470000, 472000, D_FDD},
            {41, 499200, 537999, D_TDD},
            {7, 524000, 538000, D_FDD},
            {38, 514000, 524000, D_TDD},
            {46, 743334, 795000, D_TDD},
            {50, 286400, 303400, D_TDD},
            {51, 285400, 286400, D_TDD},
            {53, 496700, 499000, D_TDD},
            {65, 422000, 440000, D_FDD},
            {66, 422000, 440000, D_FDD},
            {70, 399000, 404000, D_FDD},
            {71, 123400, 130400, D_FDD},
            {74, 295000, 303600, D_FDD},
            {75, 286400, 303400, D_SDL},
            {76, 285400, 286400, D_SDL},
            {78, 620000, 653333, D_TDD},
            {77, 620000, 680000, D_TDD},
            {48, 636667, 646666, D_TDD},
            {79, 693334, 733333, D_TDD},
            {85, 145600, 149200, D_FDD},
            {90, 499200, 538000, D_TDD},
            {96, 795000, 875000, D_TDD},
            {100, 183880, 185000, D_FDD},
            {101, 380000, 382000, D_TDD},
            {104, 828334, 875000, D_TDD},
            {257, 2054166, 2104165, D_TDD},
            {258, 2016667, 2070832, D_TDD},
            {261, 2070833, 2084999, D_TDD},
            {260, 2229166, 2279165, D_TDD},
            {259, 2270833, 2337499, D_TDD},
            {262, 2399166, 2415832, D_TDD},
    };

    /**
     * Ranges are inclusive and the first matching row wins. 376000 ends n3 and starts n39, and it
     * returns n3. 422000 is in n1, n65 and n66 and returns n1, while 436000, past the end of n1,
     * returns n65.
     */
    private static int[] nrRow(int nrarfcn) {
        for (int[] b : NR) {
            if (nrarfcn >= b[1] && nrarfcn <= b[2]) {
                return b;
            }
        }
        return null;
    }

    /** NR 频段号 */
    public static String getBandOfNr(int nrarfcn) {
        int[] b = nrRow(nrarfcn);
        // 504990 lies inside 499200–537999 and returns "41".
        return b == null ? "" : String.valueOf(b[0]);
    }

    /** NR 双工方式 */
    public static String getDuplexOfNr(int nrarfcn) {
        int[] b = nrRow(nrarfcn);
        if (b == null) {
            return "";
        }
        // Index 3 holds one of the D_ codes; any value other than TDD or SDL falls to FDD.
        switch (b[3]) {
            case D_TDD:
                return TDD;
            case D_SDL:
                return SDL;
            default:
                return FDD;
        }
    }

    /**
     * NR-ARFCN 对应的频率（MHz），TS 38.104 5.4.2.1：
     * 0~599999：5kHz 栅格；600000~2016666：3000MHz + 15kHz；2016667~3279165：24250.08MHz + 60kHz
     */
    public static String getFreq(int nrarfcn) {
        long khz;
        // Negative channels and those above 3279165 return an empty string, like the other lookups
        // do for unknown channels.
        if (nrarfcn < 0 || nrarfcn > 3279165) {
            return "";
        } else if (nrarfcn < 600000) {
            // 504990 gives 2524950 kHz, printed as 2524.95.
            khz = 5L * nrarfcn;
        } else if (nrarfcn < 2016667) {
            // 630000 gives 3000000 + 15 × 30000 = 3450000 kHz, printed as 3450.
            khz = 3000000L + 15L * (nrarfcn - 600000);
        } else {
            // 2016667 gives exactly 24250080 kHz, printed as 24250.08.
            khz = 24250080L + 60L * (nrarfcn - 2016667);
        }
        // Dividing a whole kHz count by 1000 always ends in a finite decimal, so no rounding mode
        // is needed. stripTrailingZeros then drops trailing zeros such as .000, and toPlainString
        // keeps the result out of exponent form.
        return new BigDecimal(khz).divide(new BigDecimal(1000)).stripTrailingZeros().toPlainString();
    }
}
