/*
 * Decides, for each ad placement, whether an ad may be shown, and returns a boolean or an int code
 * to the caller. Every gate method except ifShowAd_RP requires three things: a non-zero
 * Utils.get_ava_level, ifAllowAd.getValue equal to 1, and Utils.is_remove_ad false. The in/is
 * methods call their gate first and then apply a rate limit. Each rate limit keeps a cooldown
 * start time, a last-call time and a count key in the "xml_bridge" preferences, with times taken
 * from SystemClock.elapsedRealtime. When XmlChange.changeAny returns a placement's limit value,
 * the cooldown start is stored, and that placement is refused until its window passes.
 */
package cn.quaretec.mobilesignal.ads;

import android.content.Context;
import android.os.SystemClock;

import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

/**
 * Holds only static methods and the log tag, so callers pass a Context on every call and any state
 * lives in preferences.
 */
public class isShowAd {
    private static final String TAG = "isShowAd";

    /**
     * The checks run in order and stop at the first failure: level, then ifAllowAd, then ad
     * removal.
     */
    public static boolean ifShowAd_of_ViewDateNet_bottom(Context mContext){
        int level = Utils.get_ava_level(mContext);
        if (level == 0) return false;
        if (ifAllowAd.getValue(mContext) != 1) return false;
        if (Utils.is_remove_ad(mContext)) return false;
        // Any call that reaches here has a non-zero level, so this always returns true.
        return level != 0;
    }

    /**
     * Returns 0 when the gate refuses. Otherwise it returns 2 if changeAny on the bottom feed key
     * with argument 1 yields 1, and 1 for any other result.
     */
    public static int inViewDateNet_bottom(Context mContext){
        if (!ifShowAd_of_ViewDateNet_bottom(mContext)){
            Logger.i(TAG , "0000");
            return 0;
        }

        int ad_count = XmlChange.changeAny(mContext , "xml_isSnad_EnjoyTogether_Key_Feed_1_timess" , 1);
        if (ad_count != 1){
            return 1;
        }
        return 2;
    }

    public static boolean ifShowAd_of_ViewDateNet_top(Context mContext){
        int level = Utils.get_ava_level(mContext);
        if (level == 0) return false;
        if (ifAllowAd.getValue(mContext) != 1) return false;
        if (Utils.is_remove_ad(mContext)) return false;
        switch (level){
            case 1:
                // The value stored at isGooglePoint/key0005 (default 0) decides first: below 15
                // shows the ad. Otherwise Utils.get_ad_level decides: 0 shows and 1 hides.
                int ava = (int)PrefXML.getPref(mContext , "isGooglePoint" , "key0005" , 0);
                if (ava < 15) return true;
                int level2 = Utils.get_ad_level(mContext);
                if (level2 == 0) return true;
                else if (level2 == 1) return false;
                // other ad levels fall through to the level-2 check
            case 2:
                // Reached for level 2, and for level 1 when the stored value is at least 15 and
                // the ad level is neither 0 nor 1. In the fall-through case the below-3 test
                // cannot pass, and the repeated ad-level read ends at return true. Example: level
                // 1, value 20, ad level 2 returns true.
                ava = (int)PrefXML.getPref(mContext , "isGooglePoint" , "key0005" , 0);
                if (ava < 3) return true;
                level2 = Utils.get_ad_level(mContext);
                if(level2 == 0) return true;
                else if (level2 == 1) return false;
                return true;
            case 0:
                return false;
        }
        // Levels other than 0, 1 and 2 skip every case and show the ad.
        return true;
    }

    /**
     * Returns 0 when refused, 1 when the top banner may be shown.
     */
    public static int inViewDateNet_top(Context mContext){
        if (!ifShowAd_of_ViewDateNet_top(mContext)){
            Logger.i(TAG , "0000");
            return 0;
        }

        // Cooldown start time; 0 means no cooldown is active.
        long lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Banner_1_time" , 0L);
        long diff;
        // elapsed time went backwards (e.g. after a reboot): reset the stored time
        if ((diff = SystemClock.elapsedRealtime() - lastUpdateTime) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Banner_1_time" , 0L);
            lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Banner_1_time" , 0L);
        }
        // Refuses within 1800000 ms (30 minutes) of the cooldown start. Example: with a start of
        // 1,000,000 and now 2,000,000, diff is 1,000,000 and the call is refused; at now
        // 2,900,000, diff is 1,900,000 and the check passes. After the reset above, diff stays
        // negative but lastUpdateTime has been re-read as 0, so the check passes.
        if (lastUpdateTime !=0 && diff <=  1800000 ) {
                Logger.i(TAG , "0000-00-0");
                return 0;
        }
        // A result of 2 starts a new cooldown but still returns 1. Results 0 and 1 return 1, and
        // any other result returns 0.
        int ad_count = XmlChange.changeAny(mContext , "xml_isSnad_EnjoyTogether_Key_Banner_1_timess" , 2);
        if (ad_count == 2){
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Banner_1_time" , SystemClock.elapsedRealtime());
        } else if (ad_count != 0 && ad_count != 1){
            Logger.i(TAG , "0000-00");
            return 0;
        }
        return 1;
    }

    public static boolean ifShowFeedAd_of_historylist(Context mContext){
        int level = Utils.get_ava_level(mContext);
        if (level == 0) return false;
        if (ifAllowAd.getValue(mContext) != 1) return false;
        if (Utils.is_remove_ad(mContext)) return false;
        return level != 0;
    }

    /**
     * Uses the same 30-minute cooldown as the top banner, plus a counter key that is cleared when
     * the previous call is more than 30 minutes old.
     */
    public static boolean inHistorylist_feedAd(Context mContext){
        if (!ifShowFeedAd_of_historylist(mContext)){
            return false;
        }

        long lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time" , 0L);
        long diff;
        // elapsed time went backwards (e.g. after a reboot): reset the stored time
        if ((diff = SystemClock.elapsedRealtime() - lastUpdateTime) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time" , 0L);
            lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time" , 0L);
        }
        if (lastUpdateTime !=0 && diff <=  1800000 ) {
            Logger.i(TAG , "0000-00-0");
            return false;
        }
        // Time of the previous call that got past the cooldown, stored apart from the cooldown
        // start.
        long lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time_temp" , 0L);
        long diff_temp ;
        if ((diff_temp = SystemClock.elapsedRealtime() - lastUpdateTime_temp) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time_temp" , 0L);
            lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time_temp" , 0L);
        }
        // With no previous call, or a gap above 1800000 ms, the counter key is written as 0 before
        // changeAny is called with it.
        if (lastUpdateTime_temp == 0 || diff_temp >  1800000 ) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_timess" , 0);
        }
        // Written on every call that passes the cooldown, so the clearing above happens only after
        // a gap of more than 30 minutes between calls.
        PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time_temp" , SystemClock.elapsedRealtime());
        // When changeAny returns 59, the cooldown starts. This call still returns true, and later
        // calls are refused for 30 minutes.
        int ad_count = XmlChange.changeAny(mContext , "xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_timess" , 59);
        if (ad_count == 59){
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_historylist_1_time" , SystemClock.elapsedRealtime());
        }
        return true;
    }

    public static boolean ifShowFeedSelfHAd(Context mContext){
        int level = Utils.get_ava_level(mContext);
        if (level == 0) return false;
        if (ifAllowAd.getValue(mContext) != 1) return false;
        if (Utils.is_remove_ad(mContext)) return false;
        return level != 0;
    }

    /**
     * Same cooldown-and-counter scheme as the history list, with its own keys and a limit value of
     * 29.
     */
    public static boolean heightlimit_feedselfAd(Context mContext){
        if (!ifShowFeedSelfHAd(mContext)){
            return false;
        }

        long lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time" , 0L);
        long diff;
        // elapsed time went backwards (e.g. after a reboot): reset the stored time
        if ((diff = SystemClock.elapsedRealtime() - lastUpdateTime) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time" , 0L);
            lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time" , 0L);
        }
        if (lastUpdateTime !=0 && diff <=  1800000 ) {
            Logger.i(TAG , "0000-00-0");
            return false;
        }
        long lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time_temp" , 0L);
        long diff_temp ;
        if ((diff_temp = SystemClock.elapsedRealtime() - lastUpdateTime_temp) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time_temp" , 0L);
            lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time_temp" , 0L);
        }
        if (lastUpdateTime_temp == 0 || diff_temp >  1800000 ) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_timess" , 0);
        }
        PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time_temp" , SystemClock.elapsedRealtime());
        int ad_count = XmlChange.changeAny(mContext , "xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_timess" , 29);
        if (ad_count == 29){
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Feed_Self_heightlimit_1_time" , SystemClock.elapsedRealtime());
        }
        return true;
    }

    public static boolean ifShowRewardAdInMenu(Context mContext){
        int level = Utils.get_ava_level(mContext);
        if (level == 0) return false;
        if (ifAllowAd.getValue(mContext) != 1) return false;
        if (Utils.is_remove_ad(mContext)) return false;
        return level != 0;
    }

    /**
     * Same cooldown-and-counter scheme, with its own keys and a limit value of 5.
     */
    public static boolean isReWardAdInMenu(Context mContext){
        if (!ifShowRewardAdInMenu(mContext)){
            return false;
        }

        long lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time" , 0L);
        long diff;
        // elapsed time went backwards (e.g. after a reboot): reset the stored time
        if ((diff = SystemClock.elapsedRealtime() - lastUpdateTime) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time" , 0L);
            lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time" , 0L);
        }
        if (lastUpdateTime !=0 && diff <=  1800000 ) {
            Logger.i(TAG , "0000-00-0");
            return false;
        }
        long lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time_temp" , 0L);
        long diff_temp ;
        if ((diff_temp = SystemClock.elapsedRealtime() - lastUpdateTime_temp) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time_temp" , 0L);
            lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time_temp" , 0L);
        }
        if (lastUpdateTime_temp == 0 || diff_temp >  1800000 ) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_timess" , 0);
        }
        PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time_temp" , SystemClock.elapsedRealtime());
        int ad_count = XmlChange.changeAny(mContext , "xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_timess" , 5);
        Logger.i(TAG , "半个小时30次，超半小时重新计数，ad_count========================" + ad_count);
        if (ad_count == 5){
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_Reward_InMenu_1_time" , SystemClock.elapsedRealtime());
        }
        return true;
    }

    public static boolean ifShowInsertVideoAd(Context mContext){
        int level = Utils.get_ava_level(mContext);
        if (level == 0) return false;
        if (ifAllowAd.getValue(mContext) != 1) return false;
        if (Utils.is_remove_ad(mContext)) return false;
        return level != 0;
    }
    /**
     * Same cooldown-and-counter scheme, with its own keys and a limit value of 19.
     */
    public static boolean isInsertVideoAd(Context mContext){
        if (!ifShowInsertVideoAd(mContext)){
            return false;
        }

        long lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time" , 0L);
        long diff;
        // elapsed time went backwards (e.g. after a reboot): reset the stored time
        if ((diff = SystemClock.elapsedRealtime() - lastUpdateTime) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time" , 0L);
            lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time" , 0L);
        }
        if (lastUpdateTime !=0 && diff <=  1800000 ) {
            Logger.i(TAG , "0000-00-0");
            return false;
        }
        long lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time_temp" , 0L);
        long diff_temp ;
        if ((diff_temp = SystemClock.elapsedRealtime() - lastUpdateTime_temp) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time_temp" , 0L);
            lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time_temp" , 0L);
        }
        if (lastUpdateTime_temp == 0 || diff_temp >  1800000 ) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideo_1_timess" , 0);
        }
        PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time_temp" , SystemClock.elapsedRealtime());
        int ad_count = XmlChange.changeAny(mContext , "xml_isSnad_EnjoyTogether_Key_InsertVideo_1_timess" , 19);
        if (ad_count == 19){
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideo_1_time" , SystemClock.elapsedRealtime());
        }
        return true;
    }

    /**
     * Shares the insert-video gate but keeps separate keys. It uses a 900000 ms (15-minute) window
     * for both the cooldown and the counter clearing, and starts the cooldown when changeAny
     * returns 1.
     */
    public static boolean isInsertVideoAdInMap(Context mContext){
        if (!ifShowInsertVideoAd(mContext)){
            return false;
        }

        long lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time" , 0L);
        long diff;
        // elapsed time went backwards (e.g. after a reboot): reset the stored time
        if ((diff = SystemClock.elapsedRealtime() - lastUpdateTime) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time" , 0L);
            lastUpdateTime =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time" , 0L);
        }
        if (lastUpdateTime !=0 && diff <=  900000 ) {
            Logger.i(TAG , "0000-00-0");
            return false;
        }
        long lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time_temp" , 0L);
        long diff_temp ;
        if ((diff_temp = SystemClock.elapsedRealtime() - lastUpdateTime_temp) < 0) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time_temp" , 0L);
            lastUpdateTime_temp =(long) PrefXML.getPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time_temp" , 0L);
        }
        if (lastUpdateTime_temp == 0 || diff_temp >  900000 ) {
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_timess" , 0);
        }
        PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time_temp" , SystemClock.elapsedRealtime());
        int ad_count = XmlChange.changeAny(mContext , "xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_timess" , 1);
        Logger.i(TAG , "半个小时30次，超半小时重新计数，ad_count========================" + ad_count);
        if (ad_count == 1){
            PrefXML.putPref(mContext , "xml_bridge" ,"xml_isSnad_EnjoyTogether_Key_InsertVideoInMap_1_time" , SystemClock.elapsedRealtime());
        }
        return true;
    }

    /**
     * Adds a Utils.isNet check after the usual three, so a false result there refuses the splash
     * ad.
     */
    public static boolean ifShowSplashAd(Context mContext){
        int level = Utils.get_ava_level(mContext);
        if (level == 0) return false;
        if (ifAllowAd.getValue(mContext) != 1) return false;
        if (Utils.is_remove_ad(mContext)) return false;
        if (!Utils.isNet(mContext)) return false;
        return level != 0;
    }

    /**
     * Reverses the usual ifAllowAd test: it passes only when ifAllowAd.getValue is not 1, the
     * level is non-zero, ad removal is off and Utils.isNet is true.
     */
    public static boolean ifShowAd_RP(Context mContext){
        if (ifAllowAd.getValue(mContext) == 1) return false;
        int level = Utils.get_ava_level(mContext);
        if (level == 0) return false;
        if (Utils.is_remove_ad(mContext)) return false;
        if (!Utils.isNet(mContext)) return false;
        return level != 0;
    }
}
