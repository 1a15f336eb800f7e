/*
 * Holds constant ad settings: SDK app IDs, integer page and ad-type codes, ad slot ID strings,
 * retry counts, a log tag prefix and screen-mode flags. The codes are plain ints with no enum, so
 * nothing checks that a caller passes one of these values.
 */
package cn.quaretec.mobilesignal.ads;

public class ConstAds {
    /**
     * App IDs for the three networks; appid_ylh is the one passed to GDTAdSdk.init in AdsInit.
     */
    public static final String appid_ylh = "YOUR_YLH_APP_ID";
    public static final String appid_bd = "YOUR_BD_APP_ID";
    public static final String appid_ks = "YOUR_KS_APP_ID";

    /**
     * Page codes run without gaps from 0 to 36, so a new page takes the next free number to keep
     * every code distinct.
     */
    public static final int Ad_page_Unkown =0;
    public static final int Ad_page_AdRequest =1;
    public static final int Ad_page_WifiFragment =2;
    public static final int Ad_page_NetWorkFragment =3;
    public static final int Ad_page_GpsFragment =4;
    public static final int Ad_page_CacheListGPSFragment =5;
    public static final int Ad_page_StoreListGPSFragment =6;
    public static final int Ad_page_CacheListFragment =7;
    public static final int Ad_page_StoreListFragment =8;
    public static final int Ad_page_CacheListWIFIFragment =9;
    public static final int Ad_page_StoreListWIFIFragment =10;
    public static final int Ad_page_PingTest =11;
    public static final int Ad_page_ViewData =12;
    public static final int Ad_page_ViewDataGPS =13;
    public static final int Ad_page_ViewDataGPSInUsedInView =14;
    public static final int Ad_page_ViewReport =15;
    public static final int Ad_page_ViewReportGPS =16;
    public static final int Ad_page_ViewReportSatelliteContryInfo =17;
    public static final int Ad_page_ViewReportSatelliteSingleInfo =18;
    public static final int Ad_page_ViewReportWifi =19;
    public static final int Ad_page_TrackerActivity =20;
    public static final int Ad_page_NetWorkTrackBrowse =21;
    public static final int Ad_page_GPSTrackBrowse =22;
    public static final int Ad_page_WIFITrackBrowse =23;
    public static final int Ad_page_GpsNmeaData =24;
    public static final int Ad_page_MyAgreement =25;
    public static final int Ad_page_SpeedTest =26;
    public static final int Ad_page_OtherFragment =27;
    public static final int Ad_page_ChannelRatingActivity =28;
    public static final int Ad_page_MusicSetting =29;
    public static final int Ad_page_DocumentSetting =30;
    public static final int Ad_page_VideoSetting =31;
    public static final int Ad_page_ArchiveSetting =32;
    public static final int Ad_page_ImageSetting =33;
    public static final int Ad_page_ViewData_bottom =34;
    public static final int Ad_page_ViewDataGPS_bottom =35;
    public static final int Ad_page_OtherFragment_bottom_RP =36;


    /**
     * These four page codes sit far outside the 0 to 36 range, so they cannot collide with it.
     */
    public static final int Ad_page_AdBase =111;

    public static final int Ad_page_AdSec =222;

    public static final int Ad_page_AdFor =333;

    public static final int Ad_page_adrm =444;




    /**
     * In the type codes, the hundreds digit follows the name suffix (1 ylh, 2 ks, 3 bd, 5 selfad)
     * and the last two digits follow the kind: 01 insert, 02 full, 03 reward, 04 feed, 05
     * feedself, 06 feedselfh, 08 banner, 09 splash. For example, 304 is feed with bd. Only the ylh
     * group has a banner code (108).
     */
    public static final int Ad_type_insert_ylh=101;
    public static final int Ad_type_full_ylh=102;
    public static final int Ad_type_reward_ylh=103;
    public static final int Ad_type_feed_ylh=104;
    public static final int Ad_type_feedself_ylh=105;
    public static final int Ad_type_feedselfh_ylh=106;
    public static final int Ad_type_banner_ylh=108;
    public static final int Ad_type_splash_ylh=109;


    /**
     * The bd group has no banner or 08 code.
     */
    public static final int Ad_type_insert_bd=301;
    public static final int Ad_type_full_bd=302;
    public static final int Ad_type_reward_bd=303;
    public static final int Ad_type_feed_bd=304;
    public static final int Ad_type_feedself_bd=305;
    public static final int Ad_type_feedselfh_bd=306;
    public static final int Ad_type_splash_bd=309;

    /**
     * The ks group mirrors the bd group in its last two digits.
     */
    public static final int Ad_type_insert_ks=201;
    public static final int Ad_type_full_ks=202;
    public static final int Ad_type_reward_ks=203;
    public static final int Ad_type_feed_ks=204;
    public static final int Ad_type_feedself_ks=205;
    public static final int Ad_type_feedselfh_ks=206;
    public static final int Ad_type_splash_ks=209;

    /**
     * The selfad group defines only the 01, 02, 03 and 06 kinds.
     */
    public static final int Ad_type_insert_selfad=501;
    public static final int Ad_type_full_selfad=502;
    public static final int Ad_type_reward_selfad=503;
    public static final int Ad_type_feedselfh_selfad=506;

//插屏广告位ID，对应联盟平台的广告位。

    public static final String INSERT_POS_ID_BD_1 = "YOUR_INSERT_POS_ID_BD_1";
    /**
     * Slot ID strings are plain constants; the names do not enforce which network's SDK each one
     * is passed to.
     */
    public static final String INSERT_POS_ID_KS = "YOUR_INSERT_POS_ID_KS";
    public static final String INSERT_GROUP_POS_ID_YLH_1 = "YOUR_INSERT_GROUP_POS_ID_YLH_1";// ylh 插屏组


//全屏视频广告位ID，对应联盟平台的广告位
    public static final String FULL_POS_ID_YLH_2="YOUR_FULL_POS_ID_YLH_2";
    /**
     * FULLSCREEN_POS_ID_KS and FULL_POS_ID_KS hold the same string, so either name reaches the
     * same slot.
     */
    public static final String FULLSCREEN_POS_ID_BD_MENU = "YOUR_FULLSCREEN_POS_ID_BD_MENU";
    public static final String FULLSCREEN_POS_ID_KS = "YOUR_FULL_POS_ID_KS";
    public static final String FULLSCREEN_POS_ID_KS_MENU = "YOUR_FULLSCREEN_POS_ID_KS_MENU";
    public static final String FULL_POS_ID_KS= "YOUR_FULL_POS_ID_KS";
    public static final String FULL_GROUP_POS_ID_YLH_1 = "YOUR_FULL_GROUP_POS_ID_YLH_1";



    /**
     * Slot names with RP in them sit next to their plain counterparts, the same way AdsInit has an
     * RP variant of its init method.
     */
    public static final String FEED_Height_POS_ID_YLH_1 = "YOUR_FEED_Height_POS_ID_YLH_1";
    public static final String FEED_Height_POS_ID_YLH_2 = "YOUR_FEED_Height_POS_ID_YLH_2";
    public static final String FEED_Height_POS_ID_YLH_3 = "YOUR_FEED_Height_POS_ID_YLH_3";
    public static final String FEED_Height_POS_ID_YLH_RP_1 = "YOUR_FEED_Height_POS_ID_YLH_RP_1";
    public static final String FEED_Height_POS_ID_YLH_RP_2 = "YOUR_FEED_Height_POS_ID_YLH_RP_2";
    public static final String FEED_Height_POS_ID_YLH_RP_3 = "YOUR_FEED_Height_POS_ID_YLH_RP_3";
    public static final String FEED_POS_ID_BD_Height_RP_4 = "YOUR_FEED_POS_ID_BD_Height_RP_4";
    public static final String FEED_POS_ID_BD_Height_3 = "YOUR_FEED_POS_ID_BD_Height_3";
    public static final String FEED_POS_ID_BD_Height_4 = "YOUR_FEED_POS_ID_BD_Height_4";
    public static final String FEED_POS_ID_KS_Height_2 = "YOUR_FEED_POS_ID_KS_Height_2";
    public static final String FEED_POS_ID_KS_AdBase_test_pic_1 = "YOUR_FEED_POS_ID_KS_AdBase_test_pic_1";// adbase 快手 测试 图片信息流广告
    public static final String FEED_POS_ID_KS_AdBase_test_video_1 = "YOUR_FEED_POS_ID_KS_AdBase_test_video_1";// adbase 快手 测试 视频信息流广告
    /**
     * Group IDs stand for a group of slots rather than a single slot, according to their trailing
     * comments.
     */
    public static final String FEED_GROUP_POS_ID_YLH_1 = "YOUR_FEED_GROUP_POS_ID_YLH_1";// ylh 内容流组
    public static final String FEED_POS_ID_YLH_1 = "YOUR_FEED_POS_ID_YLH_1";
    public static final String FEED_POS_ID_YLH_2 = "YOUR_FEED_POS_ID_YLH_2";
    public static final String FEED_POS_ID_YLH_3 = "YOUR_FEED_POS_ID_YLH_3";


    public static final String FEED_POS_ID_BD_VideoAndPic_1 = "YOUR_FEED_POS_ID_BD_VideoAndPic_1";
    public static final String FEED_POS_ID_BD_VideoAndPic_2 = "YOUR_FEED_POS_ID_BD_VideoAndPic_2";
    public static final String FEED_POS_ID_KS_video_pic_1 = "YOUR_FEED_POS_ID_KS_video_pic_1";

    /**
     * Its trailing comment marks this one as full screen.
     */
    public static final String FEED_FULL_POS_ID_BD_1 = "YOUR_FEED_FULL_POS_ID_BD_1";// 全屏
    public static final String BANNER_POS_ID_YLH="YOUR_BANNER_POS_ID_YLH";
    public static final String BANNER_POS_ID_BD="YOUR_BANNER_POS_ID_BD";

    public static final String FEED_SELF_POS_ID_YLH_1 = "YOUR_FEED_SELF_POS_ID_YLH_1";
    public static final String FEED_SELF_POS_ID_YLH_2 = "YOUR_FEED_SELF_POS_ID_YLH_2";
    public static final String FEED_SELF_POS_ID_YLH_3 = "YOUR_FEED_SELF_POS_ID_YLH_3";
    public static final String FEED_SELF_POS_ID_KS = "YOUR_FEED_SELF_POS_ID_KS";
    public static final String FEED_SELF_POS_ID_BD = "YOUR_FEED_SELF_POS_ID_BD";
    public static final String FEED_SELF_VIDEO_POS_ID_BD = "YOUR_FEED_SELF_VIDEO_POS_ID_BD";
    /**
     * This is the only splash group ID, and it belongs to the AdBase page.
     */
    public static final String SPLASH_GROUP_POS_ID_YLH_AdBase = "YOUR_SPLASH_GROUP_POS_ID_YLH_AdBase";// 腾讯ylh 开屏组
    public static final String SPLASH_POS_ID_KS="YOUR_SPLASH_POS_ID_KS";
    public static final String SPLASH_POS_ID_BD = "YOUR_SPLASH_POS_ID_BD";
    /**
     * Each of these keys has its own name as its value; whatever stores and reads a value under
     * one of them must use the same constant.
     */
    public static final String KEY_AD_SPLASH_POS_ID = "KEY_AD_SPLASH_POS_ID";
    public static final String KEY_AD_SPLASH_FROM = "KEY_AD_SPLASH_FROM";
    public static final String KEY_AD_FEED_FULL_BD_POS_ID = "KEY_AD_FEED_FULL_BD_POS_ID";
    public static final String KEY_AD_IF_RELOAD_WHEN_FAILED = "KEY_AD_IF_RELOAD_WHEN_FAILED";

    /**
     * The count is spelled out in each name, so changing a value would make its name misleading.
     */
    public static final int reTimes_5=5;
    public static final int reTimes_2=2;
    public static final int reTimes_7=7;



//激励视频广告位ID，对应联盟平台的广告位。

    public static final String REWARD_VIDEO_POS_ID_BD="YOUR_REWARD_VIDEO_POS_ID_BD";
    /**
     * Alongside the ylh group ID there are separate reward slots for ks, AdBase and ylh.
     */
    public static final String REWARD_VIDEO_POS_ID_KS="YOUR_REWARD_VIDEO_POS_ID_KS";
    public static final String REWARD_VIDEO_POS_ID_KS_AdBase="YOUR_REWARD_VIDEO_POS_ID_KS_AdBase";// adbase的激励视频id
    public static final String REWARD_POS_ID_YLH_2="YOUR_REWARD_POS_ID_YLH_2";// 腾讯的激励视频id
    public static final String REWARD_GROUP_POS_ID_YLH_1 = "YOUR_REWARD_GROUP_POS_ID_YLH_1";// ylh 激励视频组

    /**
     * AdsInit puts this prefix in front of every message it logs.
     */
    public static final String LOG_TAG_ADS ="_ylh_log_";

    /**
     * Screen-mode flags; 0 is not assigned to either mode.
     */
    public static final int FullScreen = 1;
    public static final int HalfScreen = 2;
}
