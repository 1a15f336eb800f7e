/*
 * Holds app-wide state as the Application subclass: a static handle to the instance, recording
 * flags and database names that other code sets and reads, and ad counters. On create it finds its
 * own process name, starts the ad SDKs only in matching processes, and on API 28+ gives WebView a
 * separate data directory in non-default processes. A lifecycle callback counts started
 * activities. When the count falls to zero it marks the app as backgrounded and periodically saves
 * and uploads ad tracking. When the first activity starts again it may open a splash ad screen,
 * gated by a privacy flag, a frequency check and a run counter.
 */
package cn.quaretec.mobilesignal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.List;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.AdsInit;
import cn.quaretec.mobilesignal.ads.bds.InitAdBd;
import cn.quaretec.mobilesignal.ads.bds.SplashActivityBD;
import cn.quaretec.mobilesignal.ads.isShowAd;
import cn.quaretec.mobilesignal.ads.ks.InitAdKS;
import cn.quaretec.mobilesignal.ads.ks.SplashActivityKS;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;

public class MyApplication extends Application {
    private final static String TAG = "MyApplication";

    private static MyApplication instance;

    private static Application sInstance;

    public MyApplication() {
        // Set in the constructor rather than onCreate, so get() already works while the framework
        // is still creating the application.
        instance = this;
    }

    //GPS高级：记录包括NMEA数据
    public Boolean isRecordGpsNmea;

    public int getIsAvailableUser() {
        return isAvailableUser;
    }

    public void setIsAvailableUser(int isAvailableUser) {
        this.isAvailableUser = isAvailableUser;
    }

    /**
     * Starts at 4; this class only stores and returns it.
     */
    public int isAvailableUser = 4;

    public Boolean getRecordGpsNmea() {
        return isRecordGpsNmea;
    }

    public void setRecordGpsNmea(Boolean recordGpsNmea) {
        isRecordGpsNmea = recordGpsNmea;
    }

    //GPS高级：记录文件名称
    public String dbNameGps;

    public String getDbNameGps() {
        return dbNameGps;
    }

    public void setDbNameGps(String dbNameGps) {
        this.dbNameGps = dbNameGps;
    }

    public String dbNameWifi;

    public String getDbNameWifi() {
        return dbNameWifi;
    }

    public void setDbNameWifi(String dbNameWifi) {
        this.dbNameWifi = dbNameWifi;
    }

    public Boolean isRecordingGps;

    public void setRecordingGps(Boolean recordingGps) {
        isRecordingGps = recordingGps;
    }

    public Boolean getRecordingGps() {
        return isRecordingGps;
    }

    public Boolean isRecordingWifi;

    public void setRecordingWifi(Boolean recordingWifi) {
        isRecordingWifi = recordingWifi;
    }

    public Boolean getRecordingWifi() {
        return isRecordingWifi;
    }

    public String dbName;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public Boolean isRecording;

    public Boolean getRecording() {
        return isRecording;
    }

    public void setRecording(Boolean recording) {
        isRecording = recording;
    }

    public static MyApplication get() {
        return instance;
    }

    /**
     * Counts foreground returns that pass the privacy and frequency checks; it runs 1 to 30 and is
     * then reset to 0.
     */
    private int ad_run_time = 0;

    public int getAd_run_time() {
        return ad_run_time;
    }

    public void setAd_run_time(int ad_run_time) {
        this.ad_run_time = ad_run_time;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // A null name skips all SDK initialization and the WebView suffix below.
        String processName = getProcessName(this);

        //优量汇广告
        if (processName != null) {
            // Exact match, so these SDKs start only in the process named after the package and not
            // in any child process.
            boolean defaultProcess = processName.equals("cn.quaretec.mobilesignal");
            if (defaultProcess) {
                Logger.i(TAG, "Application--初始化--优量汇广告SDK-");
                AdsInit.init_ylh_ads(this);
                AdsInit.init_ylh_ads_RP(this);
            }
        }

        //快手广告
        if (processName != null) {
            boolean defaultProcess = processName.equals("cn.quaretec.mobilesignal");
            if (defaultProcess) {
                Logger.i(TAG, "Application--初始化--快手广告SDK-");
                InitAdKS.init(this);
            }
        }

        //百度广告
        if (processName != null && processName.startsWith("cn.quaretec.mobilesignal")) {
            // Unlike the blocks above, this uses a prefix test, so child processes whose names
            // begin with the package name also initialize these SDKs.
            Logger.i(TAG, "Application--初始化--百度广告SDK-");
            InitAdBd.init(this);
            InitAdBd.init_RP(this);
        }

        if (Build.VERSION.SDK_INT >= 28) {
            String processNam = processName;
            if (processNam != null && !"cn.quaretec.mobilesignal".equals(processNam))//判断不等于默认进程名称
            {
                // On API 28+ WebView cannot share one data directory between processes of an app,
                // so each non-default process gets its own directory named by its process name;
                // this must run before any WebView is created in the process.
                WebView.setDataDirectorySuffix(processNam);
            }
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Number of activities currently started; the first one to start after all were
                // stopped brings the count back to 1.
                count++;
                Logger.i(TAG, "count" + count);
                if (isInBackground) {
                    // isInBackground starts false, so the first launch shows no ad; only a later
                    // return from the background reaches this check.
                    if (count == 1) {
                        //数量==1用户从后台回到了前台
                        Logger.i(TAG, "从后台回到前台了");
                        //隐私协议
                        boolean privacy = (boolean) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_bridge_privacy", false);
                        // If the privacy flag was never stored, it reads as false and no ad is
                        // shown.
                        if (!privacy) {
                            return;
                        }
                        //广告频控
                        if (!isShowAd.ifShowSplashAd(getApplicationContext())) {
                            return;
                        }

                        ad_run_time++;
                        Logger.i(TAG, "ad_run_time----" + ad_run_time);
                        // For example, the 3rd counted return opens the BD splash and the 15th
                        // opens the KS splash. On the 30th the counter resets to 0 without an ad,
                        // so the cycle repeats from 1.
                        if (ad_run_time % 30 == 0) {
                            ad_run_time = 0;
                            return;
                        } else if (ad_run_time % 15 == 0) {
                            try {
                                String splashKsId = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_ks_splash_1", "12006000001");
                                Intent intent = new Intent(getApplicationContext(), SplashActivityKS.class);
                                intent.putExtra("KEY_AD_SPLASH_POS_ID", splashKsId);
                                intent.putExtra("KEY_AD_SPLASH_FROM", 1);
                                // The intent is started from the application context rather than
                                // from an activity, so it needs a new task flag.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (ad_run_time == 3) {
                            try {
                                String splashBdId = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge", "xml_ad_pos_bd_splash_1", "9160661");
                                Intent intent = new Intent(getApplicationContext(), SplashActivityBD.class);
                                intent.putExtra("KEY_AD_SPLASH_POS_ID", splashBdId);
                                intent.putExtra("KEY_AD_SPLASH_FROM", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going below zero if stop calls outnumber start
                // calls.
                if (count > 0)
                    count--;
                Logger.i(TAG, "count" + count);
                if (count == 0) {
                    //count == 0说明是从前台到了后台
                    isInBackground = true;

                    Logger.i(TAG, "在后台---trackCount==" + trackCount);
                    // Tracking is saved and uploaded when trackCount is 0. The counter then climbs
                    // to 11, which is above 10, and resets, so the upload runs on the 1st, 12th,
                    // 23rd and later background entries.
                    if (trackCount == 0) {
                        AdTrackManager.saveAdTracker(getApplicationContext());
                        AdTrackManager.uploadAdTrack(getApplicationContext());
                        Logger.i(TAG, "后台 埋点 一次");
                    }
                    trackCount++;
                    if (trackCount > 10)
                        trackCount = 0;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Shared by onActivityStarted and onActivityStopped, and also read by isBackground.
     */
    private int count = 0;

    public void setInBackground(boolean inBackground) {
        isInBackground = inBackground;
    }

    private int trackCount = 0;


    /**
     * Set to true on the first move to the background. In this class only setInBackground can set
     * it back to false.
     */
    private boolean isInBackground;

    public boolean isBackground() {
        // Answers from the activity count, not from isInBackground, so it is true before any
        // activity has started.
        return count <= 0;
    }

    private String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Finds the entry whose pid matches this process; if there is none, the method returns
        // null.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Returns null until onCreate has run, unlike get(), which is set in the constructor.
     */
    public static Application getContext() {
        return sInstance;
    }


}
