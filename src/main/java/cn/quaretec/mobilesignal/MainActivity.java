/*
 * Runs the app's main four-tab screen, where a ViewPager holds network, GPS, Wi-Fi and other
 * fragments and a sliding bar under the tabs follows the page. onCreate first runs network and
 * server checks, optional map SDK setup and file creation, and tries to start three background
 * test services. It then builds the tabs and clears stored ad data when a timer allows. Permission
 * requests are chained: each grant result calls the next request method, and the last step starts
 * the services and asks for GPS. Settings screens report back through onActivityResult. onDestroy
 * stops the services, saves ad tracking and deletes three temporary folders.
 */
package cn.quaretec.mobilesignal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.quaretec.mobilesignal.ads.AdTrackManager;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.other.mock.LocationTestManager;
import cn.quaretec.mobilesignal.php.PhpAdPos;
import cn.quaretec.mobilesignal.php.PhpAds;
import cn.quaretec.mobilesignal.php.PhpCheck;
import cn.quaretec.mobilesignal.php.PhpSelfAds;
import cn.quaretec.mobilesignal.php.PhpUpCheckIMEI;
import cn.quaretec.mobilesignal.php.PhpUpUDesc;
import cn.quaretec.mobilesignal.php.PhpUpUseCount;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;
import cn.quaretec.mobilesignal.view.PerDailog;
import cn.quaretec.mobilesignal.view.QuestUpdateAlertDialog;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tab, animation and service-start state for the whole screen. The three isGoService
 * flags let startTestService, onActivityResult and onRequestPermissionsResult all try to start the
 * same services without starting one twice from this instance.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Codes 1 to 4 are passed to ActivityCompat.requestPermissions and come back in
     * onRequestPermissionsResult. Codes 5 to 10 below are startActivityForResult codes and come
     * back in onActivityResult, so the two groups are matched in different callbacks.
     */
    private static final int CODE_FOR_STORAGE_PERMISSION = 1; // 写权限
    private static final int CODE_FOR_PHONE_PERMISSION = 2; // Phone权限
    private static final int CODE_FOR_LOCATION_PERMISSION = 3; // 位置权限
    private static final int CODE_FOR_BACKGROUNDLOCATION_PERMISSION = 4; // 后台持续位置权限
    private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;
    /**
     * Used by openGPS for the system location settings screen. On return, onActivityResult checks
     * again whether GPS is on.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 5; // GPS
    private static final int REQUEST_CODE_BACKGROUNDLOCATION_PERMISSION = 6; // 后台持续
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 7; // 位置信息
    private static final int REQUEST_CODE_STORE_PERMISSION = 8; // 存储权限
    private static final int REQUEST_CODE_READPHONE_PERMISSION = 9; // 手机
    private static final int REQUEST_CODE_NET_SETTINGS = 10; // 跳转网络设置页面

    public static final String TAG = "MainActivity";
    private LinearLayout ll_my_tv;
    private LinearLayout ll_helpdoc_tv;
    private TextView tv_menu_name_sim;
    private TextView tv_menu_name_gps;
    private TextView tv_menu_name_wifi;
    private TextView tv_menu_name_other;

    private ViewPager viewPager;

    /**
     * offset is the left margin of the bar inside one tab and one is the distance from one tab's
     * bar position to the next. Both are set once in onCreate from the screen width and the
     * scrollbar drawable's width.
     */
    private ImageView scrollbar;// 动画图片
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页编号
    private int bmpW;// 动画图片宽度
    private int one;// 单个水平动画位移

    private ImageView iv_menu_list_sim;
    private ImageView iv_menu_list_gps;
    private ImageView iv_menu_list_wifi;
    private ImageView iv_menu_list_other;

    /**
     * Index of the last selected tab. onPageSelected reads it to choose where the slide animation
     * starts, then sets it to the new page.
     */
    private int mark; // 用来记录当前动画效果

    private LinearLayout ll_menu_sim;
    private LinearLayout ll_menu_gps;
    private LinearLayout ll_menu_wifi;
    private LinearLayout ll_menu_other;


    /**
     * Each flag becomes true once this activity has started the matching service. The flags are
     * not reset when onDestroy stops the services, but a new activity instance starts with all
     * three false.
     */
    private boolean isGoService = false;
    private boolean isGoServiceGPS = false;

    private boolean isGoServiceWifi = false;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press is always more than 2000 ms later and only shows the hint.
     */
    private long firstTime;// 上次按返回键的时间
    /**
     * Page list used by MyPagerAdapter. Its index order (network, GPS, Wi-Fi, other) must match
     * the indices the four bottom tabs pass to setCurrentItem.
     */
    private List<Fragment> fragments;
    /**
     * Kept as a field so the permission callback can be attached before the fragment is added to
     * the pager as page 0.
     */
    NetWorkFragment fragment;

    /**
     * Network checks run before setContentView's views are looked up, so the no-network dialog can
     * show as soon as the screen opens. The services and the GPS prompt are tried before the tab
     * views are bound, because they do not depend on those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // ============ 网络状态检测 +php检测 ============
        calibrateViaNet();
        // ============ 网络状态检测 +php检测 ============
        // ============ 初化化百度地图（如果可用）============
        int if_can_ba527 = (int) PrefXML.getPref(MainActivity.this, "xml_bridge", "xml_bridge_map_param", -1);
        // The stored value defaults to -1 when missing. Only an exact 1 accepts the privacy terms
        // and starts the map SDK; 0, -1 and any other value skip map setup.
        if (if_can_ba527 != 0) {
            if (if_can_ba527 == 1) {
                LocationClient.setAgreePrivacy(true);
                //初始化百度地图
                SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
                // Any exception from SDK setup is caught and printed, so a map failure does not
                // stop the rest of onCreate.
                try {
                    //初始化百度地图
                    SDKInitializer.initialize(getApplicationContext());
                    SDKInitializer.setCoordType(CoordType.BD09LL);
                    Logger.i(TAG, "SDK LAD 初始化 from MainActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // ============ 初化化百度地图（如果可用）============

        // 创建存储文件// 自定义文件类型 -----
        Utils.createFileFromData(this);
        //// 创建文件
        if (IfTest.Store_checkPermission(this)) {
            // App folders are created only when the storage check passes. Without it, only the
            // file created by createFileFromData above exists until RequiredPermissionPhone
            // creates the folders later in the permission chain.
            Utils.creatAppFiles(this);
        }

        // 申请权限

        fragment = new NetWorkFragment();
        // The network fragment cannot show the permission dialog itself, so it calls back here.
        // That starts the phone, then location, permission chain through requestPermissionDailog.
        fragment.setOnPermListener(new NetWorkFragment.OnPermListener() {
            @Override
            public void onRequestPermisson() {
                requestPermissionDailog();
            }
        });

        // Starts only the services whose permission and test checks already pass. The permission
        // grant handlers call startTestService again after the user grants more.
        startTestService();
        // Shows a dialog only when Utils.isOPen reports GPS off. A "yes" opens location settings
        // through openGPS.
        requestGPSOpen();

        // 初始化滑动条
        ll_my_tv = findViewById(R.id.ll_my_tv);

        ll_helpdoc_tv = findViewById(R.id.ll_helpdoc_tv);

        tv_menu_name_sim = findViewById(R.id.tv_menu_name_sim);
        tv_menu_name_gps = findViewById(R.id.tv_menu_name_gps);
        tv_menu_name_wifi = findViewById(R.id.tv_menu_name_wifi);
        tv_menu_name_other = findViewById(R.id.tv_menu_name_other);

        viewPager = findViewById(R.id.viewPager);

        //屏幕导航条：
        scrollbar = findViewById(R.id.scrollbar);

        // tab图标
        //底部图标
        iv_menu_list_sim = findViewById(R.id.menu_list_sim_iv);
        iv_menu_list_gps = findViewById(R.id.menu_list_gps_iv);
        iv_menu_list_wifi = findViewById(R.id.menu_list_wifi_iv);
        iv_menu_list_other = findViewById(R.id.menu_list_other_iv);

        ll_menu_sim = findViewById(R.id.ll_SIM);
        ll_menu_gps = findViewById(R.id.ll_GPS);
        ll_menu_wifi = findViewById(R.id.ll_WIFI);
        ll_menu_other = findViewById(R.id.ll_other);

        // Each tab only changes the pager page. Colours, icons and the bar animation are all
        // updated in MyOnPageChangeListener.onPageSelected, so tapping a tab and swiping take the
        // same path.
        ll_menu_sim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        ll_menu_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewPager.setCurrentItem(1);
            }
        });
        ll_menu_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        ll_menu_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });

        // Uses the activity's own fragment manager, so the pager's fragments live as long as this
        // activity.
        FragmentManager fm = getSupportFragmentManager();
// 翻页fragment
        fragments = new ArrayList<Fragment>();
        // The same NetWorkFragment instance that received the permission listener goes in as page
        // 0. If a new instance were built here, the callback would be lost.
        fragments.add(fragment);
        fragments.add(new GpsFragment());
        fragments.add(new WifiFragment());
        fragments.add(new OtherFragment());

        // The adapter reads the activity's fragments list directly, so that list must be filled
        // before setAdapter runs.
        MyPagerAdapter adapter = new MyPagerAdapter(fm);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

        //首先找到drawable里面的一张图片，作为滑动图标的地址，属性的名字要和drawble里面的图片名完全相同
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.scrollbar).getWidth();// 获取图片宽度

        // The bar layout assumes four equal tabs across the full screen width in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        // 设置动画初始位置
        // offset偏移量
        offset = (screenW / 4 - bmpW) / 4; // 计算偏移量
        // Example: screenW 1080 and bmpW 200 give 1080/4 = 270, (270 - 200)/4 = 17 by integer
        // division, so offset is 17. one = 17*4 + 200 = 268, which places the bar at x 268, 536
        // and 804 for tabs 1 to 3. If the drawable is wider than a quarter of the screen, offset
        // becomes negative.
        one = offset * 4 + bmpW;// 单个水平动画位移
        // The image matrix moves the bar to x = offset for tab 0 before any page change. Later
        // moves are done with TranslateAnimation, not with this matrix.
        Matrix men = new Matrix();
        men.postTranslate(offset, 0);
        scrollbar.setImageMatrix(men);// 设置动画初始位置

        // Marks the first tab as selected at start, because onPageSelected is not called for the
        // initial page 0.
        tv_menu_name_sim.setTextColor(Color.rgb(115, 177, 30));

        // OnSingleClickListener is used in place of a plain click listener, so its onSingleClick
        // is the method that opens the next screen.
        ll_my_tv.setOnClickListener(new OnSingleClickListener() {// 单击事件
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyActivity.class);
                startActivity(intent);
            }
        });

        ll_helpdoc_tv.setOnClickListener(new OnSingleClickListener() {// 单击事件
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyAgreement.class);
                // The extra TYPE_Agreement with value 3 tells MyAgreement which document to show
                // for the help entry.
                intent.putExtra("TYPE_Agreement", 3);
                startActivity(intent);
            }
        });
        // =================  清理广告数据
        clear_ad();
        // =================  清理广告数据

    }

    /**
     * Checks for a forced update on every resume, so the update dialog comes back each time the
     * user returns to this screen while the version is too old.
     */
    @Override
    protected void onResume() {

        //============================================
        // 强制更新控制
        boolean if_update = (boolean) PrefXML.getPref(this, "xml_bridge", "xml_bridge_sw_update_quest_key", false);
        // The server-set switch defaults to false, so without a stored value no version check
        // happens.
        if (if_update) {
            int code_s = (int) PrefXML.getPref(this, "xml_bridge", "xml_bridge_sw_up_quest_code_key", 1);
            int code_c = Utils.getAppVersionCode(this);
            // Example: a stored required code of 12 and an installed version code of 10 show the
            // dialog. With the default required code of 1, any installed version code of 1 or more
            // passes.
            if (code_c < code_s) {
                QuestUpdateAlertDialog.showAlertDialog(this);
            }
        }
        //============================================
        super.onResume();
    }

    /// ===========================================
    public void requestPermissionDailog() {
        // Explains the phone permission before asking for it. Only the confirm button starts the
        // request chain.
        PerDailog myDialog = new PerDailog(this, 1);
        myDialog.setTitle(getString(R.string.dialog_perDailog_title));
        myDialog.setMessage(getString(R.string.dialog_perDailog_message));
        // RequiredPermission_Phone either asks for READ_PHONE_STATE or goes straight on to
        // location. The dialog is dismissed after that call.
        myDialog.setYesOnclickListener(getString(R.string.dialog_perDailog_ok), new PerDailog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // 申请Phone 权限
                RequiredPermission_Phone();

                myDialog.dismiss();
            }
        });
        // Declining only closes the dialog and requests nothing. The services already started in
        // onCreate keep running.
        myDialog.setNoOnclickListener(getString(R.string.dialog_perDailog_no), new PerDailog.onNoOnclickListener() {
            @Override
            public void onNoClick() {


                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    //================================================
    private void calibrateViaNet() {
        // The connectivity dialog appears only when there is no network and the flag key38 is
        // still false. The server requests below are sent whether or not the device is online.
        Logger.i(TAG, "calibrateViaNet--");
        //============================================================
        boolean if_had_net;
        // Utils.isNet is checked once here and again at the end, so the use-count upload depends
        // on the state at that later moment.
        if (!Utils.isNet(this)) {
            if_had_net = (boolean) PrefXML.getPref(MainActivity.this, "isGooglePHP", "key38", false);
            Logger.i(TAG, "if_had_net-----------:" + if_had_net);
            // A true key38 flag suppresses the dialog even while offline.
            if (!if_had_net) {
                // The dialog cannot be dismissed with back; the user must open settings or leave
                // the app.
                new AlertDialog.Builder(this)
                        .setCancelable(false)// 按返回键不消失
                        .setTitle(getString(R.string.dialog_title_net_unavailable_str))
                        .setMessage(getString(R.string.dialog_message_net_unavailable_str))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(getString(R.string.dialog_confirm_btn_set_net), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // 跳转系统设置页面
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                // Returning from settings comes back through onActivityResult with
                                // REQUEST_CODE_NET_SETTINGS, which runs calibrateViaNet again. The
                                // dialog therefore reappears until the network is up or key38 is
                                // set.
                                startActivityForResult(intent, REQUEST_CODE_NET_SETTINGS);
                            }
                        })
                        .setNegativeButton(getString(R.string.Vialog_exist_app), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Closes only this activity; onDestroy then stops the services and
                                // clears the temporary folders.
                                finish();
                            }
                        })
                        .show();
            }
        }

        //============================================================
        //再次检测从php 获取广告数据  // 检测广告总开关
        PhpCheck.getMapParam(this, this.getApplicationContext(), "id=13");
        // 获取外部广告
        PhpAds.phpGetAD(this, "id=18");
        // 获取自身广告
        PhpSelfAds.phpGetAD(this, "id=17");
        //============================================================
        //再次检测广告位置
        if (ifAllowAd.getValue(this) == 1) {
            // Ad positions are fetched only when ifAllowAd reports exactly 1. The three requests
            // above run every time.
            PhpAdPos.getADPos(this, "id=19");
        }
        //============================================================
        //IMEI 变化check
        int if_had_warn = (int) PrefXML.getPref(MainActivity.this, "isGooglePHP", "key35", 0);
        int if_get_phoneapi_permission = (int) PrefXML.getPref(MainActivity.this, "isGooglePHP", "key37", 0);
        // The IMEI check is uploaded only while both key35 and key37 are still 0 (their default).
        // Once either is set elsewhere, it stops.
        if (if_had_warn == 0 && if_get_phoneapi_permission == 0) {
            PhpUpCheckIMEI tphp = new PhpUpCheckIMEI(this);
            tphp.upPost();
        }
        //用户地区和语言
        String if_get_userdestcp = (String) PrefXML.getPref(MainActivity.this, "isGooglePHP", "key01", "");
        // The region and language upload repeats on each call until key01 holds the string "1". A
        // missing key reads as "", which triggers the upload.
        if (!if_get_userdestcp.equals("1")) {
            PhpUpUDesc tphp_1 = new PhpUpUDesc(this);
            tphp_1.upUserDesc();
        }
        //使用次数 from php
        String if_id_ex = (String) PrefXML.getPref(MainActivity.this, "isGooglePHP", "key32", "");
        TextUtils.isEmpty(if_id_ex);

        //============================================================
        if (Utils.isNet(this)) {
            // IMEI 变化check
            int if_had_warn_123 = (int) PrefXML.getPref(MainActivity.this, "isGooglePHP", "key35", 0);
            // The use count is sent only when online and key35 is still 0, the same flag that
            // gates the IMEI check above.
            if (if_had_warn_123 == 0) {
                PhpUpUseCount tphp_2 = new PhpUpUseCount(this);
                tphp_2.upPost();
            }
        }
    }

    //============================================================


    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
         * state; the other pages stay started. Fragment work that depends on being resumed
         * therefore runs only on the page being shown.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the pre-built instance and never creates a new one, so each page keeps the
            // same fragment object for the life of the activity.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Always 4 once onCreate has filled the list.
            return fragments.size();
        }
    }


    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Scroll progress is ignored; the bar jumps by animation only after a page is fully
         * selected.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Highlights the selected tab's text in green (115, 177, 30) and its icon with
         * menu_select, greys the other three, and slides the bar from the previous tab to the new
         * one over 200 ms.
         */
        @Override
        public void onPageSelected(int position) {

            Animation animation = null;

            // TranslateAnimation takes (fromX, toX, fromY, toY) relative to the view's own place,
            // and the image matrix already holds offset. Targets are therefore 0, one, one*2 and
            // one*3. With offset 17 and one 268, going to tab 2 from tab 1 runs from 17 + 268 =
            // 285 to 536.
            switch (position) {
                case 0:
                    // Start x is always one, whatever the previous tab, so the bar jumps to tab
                    // 1's spot before sliding to 0 when it comes from tab 2 or 3.
                    animation = new TranslateAnimation(one, 0, 0, 0);//
                    tv_menu_name_sim.setTextColor(Color.rgb(115, 177, 30));
                    tv_menu_name_gps.setTextColor(Color.rgb(228, 228, 228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228, 228, 228));
                    tv_menu_name_other.setTextColor(Color.rgb(228, 228, 228));
                    iv_menu_list_sim.setImageResource(R.drawable.menu_select);
                    iv_menu_list_gps.setImageResource(R.drawable.menu_unselect);
                    iv_menu_list_wifi.setImageResource(R.drawable.menu_unselect);
                    iv_menu_list_other.setImageResource(R.drawable.menu_unselect);

                    mark = 0;
                    break;
                case 1:

                    // Chooses the start point from the previous tab in mark: offset when coming
                    // from tab 0, one*2 from tab 2, one*3 from tab 3.
                    if (mark == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (mark == 2) {
                        animation = new TranslateAnimation(one * 2, one, 0, 0);
                    } else if (mark == 3) {
                        animation = new TranslateAnimation(one * 3, one, 0, 0);
                    }

                    tv_menu_name_sim.setTextColor(Color.rgb(228, 228, 228));
                    tv_menu_name_gps.setTextColor(Color.rgb(115, 177, 30));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228, 228, 228));
                    tv_menu_name_other.setTextColor(Color.rgb(228, 228, 228));
                    iv_menu_list_sim.setImageResource(R.drawable.menu_unselect);
                    iv_menu_list_gps.setImageResource(R.drawable.menu_select);
                    iv_menu_list_wifi.setImageResource(R.drawable.menu_unselect);
                    iv_menu_list_other.setImageResource(R.drawable.menu_unselect);
                    mark = 1;
                    break;
                case 2:

                    // Coming from tab 1 starts at offset + one, from tab 3 at one*3, and from tab
                    // 0 at offset. Each then slides to one*2.
                    if (mark == 1) {
                        animation = new TranslateAnimation(offset + one, one * 2, 0, 0);
                    } else if (mark == 3) {
                        animation = new TranslateAnimation(one * 3, one * 2, 0, 0);
                    } else if (mark == 0) {
                        animation = new TranslateAnimation(offset, one * 2, 0, 0);
                    }

                    tv_menu_name_sim.setTextColor(Color.rgb(228, 228, 228));
                    tv_menu_name_gps.setTextColor(Color.rgb(228, 228, 228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(115, 177, 30));
                    tv_menu_name_other.setTextColor(Color.rgb(228, 228, 228));
                    iv_menu_list_sim.setImageResource(R.drawable.menu_unselect);
                    iv_menu_list_gps.setImageResource(R.drawable.menu_unselect);
                    iv_menu_list_wifi.setImageResource(R.drawable.menu_select);
                    iv_menu_list_other.setImageResource(R.drawable.menu_unselect);
                    mark = 2;
                    break;

                case 3:

                    // Start x is always offset + one*2 (tab 2's place plus the margin), whichever
                    // tab was last, so arrivals from tab 0 or 1 appear to jump first.
                    animation = new TranslateAnimation(offset + one * 2, one * 3, 0, 0);
                    tv_menu_name_sim.setTextColor(Color.rgb(228, 228, 228));
                    tv_menu_name_gps.setTextColor(Color.rgb(228, 228, 228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228, 228, 228));
                    tv_menu_name_other.setTextColor(Color.rgb(115, 177, 30));

                    iv_menu_list_sim.setImageResource(R.drawable.menu_unselect);
                    iv_menu_list_gps.setImageResource(R.drawable.menu_unselect);
                    iv_menu_list_wifi.setImageResource(R.drawable.menu_unselect);
                    iv_menu_list_other.setImageResource(R.drawable.menu_select);

                    mark = 3;


                    break;
            }

            // currIndex is written here but nothing in this class reads it; mark is what drives
            // the animations.
            currIndex = position;
            // Without fill-after the bar would snap back to its matrix position at the end of the
            // animation, since the animation does not move the view itself.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            scrollbar.startAnimation(animation);
        }
    }

    ///////========================================

    //
    // ============= 监控 返回键///////=============
    //
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Needs two back presses within 2 seconds to leave. Example: pressing at t = 10,000 ms
        // shows the hint and stores 10,000; pressing again at 11,500 ms is only 1,500 ms later, so
        // it passes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // A press more than 2000 ms after the last hint shows the hint again and restarts the
            // window.
            if ((secondTime - firstTime) > 2000) {
                Toast.makeText(this, getString(R.string.str_exist_app_info), Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            }
        }
        // Non-back keys and a quick second back press both go to the superclass, which handles
        // back in the usual way.
        return super.onKeyUp(keyCode, event);
    }


    // =============清理广告数据===========
    private void clear_ad() {
        // 获取数据
        int clear_flag = (int) PrefXML.getPref(MainActivity.this, "xml_bridge", "xml_bridge_ad_level_check_type_key", 0);
        int get_imp_temp_point;
        // The stored type chooses which ad store is checked: 1 uses the adbase points with a limit
        // of 8, 2 uses adsec with a limit of 10, and 3 uses adfor with a limit of 10. Type 0 or
        // any other value skips this part, but the adrm check below always runs.
        if (clear_flag != 0) {
            if (clear_flag == 1) {
                get_imp_temp_point = Utils.get_adbase_ad_point(this);
                Logger.i(TAG, "MainActivity 获取points=====" + get_imp_temp_point);
                if (get_imp_temp_point < 8) {
                    // The stored time is a SystemClock.elapsedRealtime value, and 0 means none was
                    // stored.
                    long temp_long_t = (long) PrefXML.getPref(this, "xml_bridge", "xml_bridge_ad_adbase_time_update_key", Long.valueOf("0"));
                    // Example: a stored 3,000,000 and a current 7,000,000 give 4,000,000 ms. That
                    // is more than the 3,600,000 ms hour, so the ads are cleared.
                    long temp_long_c = SystemClock.elapsedRealtime() - temp_long_t;
                    // elapsedRealtime restarts from zero when the device boots, so a stored time
                    // from before a reboot can be larger than now. Resetting it to 0 makes the
                    // check below clear the ads at once.
                    if (temp_long_c < 0) {
                        PrefXML.putPref(this, "xml_bridge", "xml_bridge_ad_adbase_time_update_key", Long.valueOf("0"));
                        temp_long_t = (long) PrefXML.getPref(this, "xml_bridge", "xml_bridge_ad_adbase_time_update_key", Long.valueOf("0"));
                    }
                    // Clears when no time is stored or more than an hour has passed, and only
                    // while the point count is below the limit. Counts at or above the limit keep
                    // the data whatever the time.
                    if (temp_long_t == 0 || temp_long_c > (60 * 60 * 1 * 1000)) {
                        Utils.ad_clear(this);
                    }
                }
            } else if (clear_flag == 2) {
                get_imp_temp_point = Utils.get_adsec_ad_point(this);
                Logger.i(TAG, "MainActivity 获取points=====" + get_imp_temp_point);
                // Same hour rule as type 1, but against the adsec points and time key, with a
                // limit of 10 points.
                if (get_imp_temp_point < 10) {
                    long temp_long_t = (long) PrefXML.getPref(this, "xml_bridge", "xml_bridge_ad_adsec_time_update_key", Long.valueOf("0"));
                    long temp_long_c = SystemClock.elapsedRealtime() - temp_long_t;
                    if (temp_long_c < 0) {
                        PrefXML.putPref(this, "xml_bridge", "xml_bridge_ad_adsec_time_update_key", Long.valueOf("0"));
                        temp_long_t = (long) PrefXML.getPref(this, "xml_bridge", "xml_bridge_ad_adsec_time_update_key", Long.valueOf("0"));
                    }
                    if (temp_long_t == 0 || temp_long_c > (60 * 60 * 1 * 1000)) {
                        Utils.ad_clear(this);
                    }
                }
            } else if (clear_flag == 3) {
                get_imp_temp_point = Utils.get_adfor_ad_point(this);
                Logger.i(TAG, "MainActivity 获取points=====" + get_imp_temp_point);
                // Same hour rule again for the adfor points and time key, with a limit of 10
                // points.
                if (get_imp_temp_point < 10) {
                    long temp_long_t = (long) PrefXML.getPref(this, "xml_bridge", "xml_bridge_ad_adfor_time_update_key", Long.valueOf("0"));
                    long temp_long_c = SystemClock.elapsedRealtime() - temp_long_t;
                    if (temp_long_c < 0) {
                        PrefXML.putPref(this, "xml_bridge", "xml_bridge_ad_adfor_time_update_key", Long.valueOf("0"));
                        temp_long_t = (long) PrefXML.getPref(this, "xml_bridge", "xml_bridge_ad_adfor_time_update_key", Long.valueOf("0"));
                    }
                    if (temp_long_t == 0 || temp_long_c > (60 * 60 * 1 * 1000)) {
                        Utils.ad_clear(this);
                    }
                }
            }
        }

        //===================================
        // double 检测
        get_imp_temp_point = Utils.get_adrm_ad_point(this);
        Logger.i(TAG, "MainActivity 获取points=====" + get_imp_temp_point);
        // Runs for every clear_flag value. It has its own limit of 6 points, its own time key and
        // its own clear call, so adrm data can be cleared even when the checks above cleared
        // nothing.
        if (get_imp_temp_point < 6) {
            long temp_long_t = (long) PrefXML.getPref(this, "xml_bridge", "xml_bridge_ad_adrm_time_update_key", Long.valueOf("0"));
            long temp_long_c = SystemClock.elapsedRealtime() - temp_long_t;
            if (temp_long_c < 0) {
                PrefXML.putPref(this, "xml_bridge", "xml_bridge_ad_adrm_time_update_key", Long.valueOf("0"));
                temp_long_t = (long) PrefXML.getPref(this, "xml_bridge", "xml_bridge_ad_adrm_time_update_key", Long.valueOf("0"));
            }
            if (temp_long_t == 0 || temp_long_c > (60 * 60 * 1 * 1000)) {
                // Uses ad_adrm_clear, not ad_clear, so only the adrm data is affected here.
                Utils.ad_adrm_clear(this);
            }

        }
    }


    /**
     * super.onDestroy runs first. The cleanup below still uses the activity as a Context for
     * preferences, services and file paths.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();


        // Resets the shared background flag and ad run time on the application object, which
        // outlives this activity.
        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.setInBackground(false);
        myApplication.setAd_run_time(0);
        //============================================================
        // 保存ID列表数据
        AdTrackManager.saveAdTracker(this);
        // Tracking data is saved before the upload is started, so the stored list exists even if
        // the upload does not finish.
        AdTrackManager.uploadAdTrack(this);
        //============================================================
        stopService(new Intent(this, GoService.class));
        // All three services are stopped whatever the isGoService flags say; stopping a service
        // that is not running has no effect.
        stopService(new Intent(this, GoServiceGPS.class));
        stopService(new Intent(this, GoServiceWifi.class));

        // Stops any mock location that LocationTestManager was providing, so it does not keep
        // running after the screen closes.
        LocationTestManager.getInstance(this).stopMockLocation();

        // 清空数据 temp
        new Thread() {
            @Override
            public void run() {
                //=====================================================
                String path_t = MainActivity.this.getBaseContext().getFilesDir().getPath() + File.separator + Const.dBholdertemp + File.separator;
                Utils.delAllFile(path_t);
            }
        }.start();
        // 清空数据 file
        new Thread() {
            @Override
            public void run() {
                //=====================================================
                String path_t = MainActivity.this.getBaseContext().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator;
                Utils.delAllFile(path_t);
            }
        }.start();

        // 清空数据 file
        new Thread() {
            @Override
            public void run() {
                //=====================================================
                String path_t = MainActivity.this.getFilesDir().getPath() + File.separator + Const.dBholderqrcode + File.separator;
                Utils.delAllFile(path_t);
            }
        }.start();

        Logger.i(TAG, "MainActivity onDestroy()--:");
    }

    //================================================

    private void RequiredPermission_Storage() {
        // Asks for storage first. If it is already granted, the chain moves on to phone, then
        // location through RequiredPermission_Location.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 权限没有获取到，做一次请求
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_STORAGE_PERMISSION);
        } else {
            // 申请Phone
            RequiredPermission_Phone();
        }
    }

    /**
     * Below API 29 the chain starts with the phone permission; from API 29 it skips phone and
     * starts with location.
     */
    private void RequiredPermission() {
        if (android.os.Build.VERSION.SDK_INT < 29) {
            // 申请Phone
            RequiredPermission_Phone();
        } else {
            // 申请 Location
            RequiredPermission_Location();
        }
    }

    /**
     * When READ_PHONE_STATE is missing, the result arrives with code 2. onRequestPermissionsResult
     * then moves on to location whether the user granted or refused.
     */
    private void RequiredPermission_Phone() {
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {// 权限没有获取到，做一次请求
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, CODE_FOR_PHONE_PERMISSION);
        } else {
            // 申请 Location
            RequiredPermission_Location();
        }
    }

    /**
     * Final step of this chain. It asks for fine location, or, if already granted, starts the test
     * services and the GPS prompt straight away.
     */
    private void RequiredPermission_Location() {
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {// 权限没有获取到，做一次请求
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CODE_FOR_LOCATION_PERMISSION);
        } else {
            startTestService();
            requestGPSOpen();
        }
    }
    ////===========================
    //// 创建文件
    private void RequiredPermissionStorage() {
        // Second chain, used when returning from settings screens. It differs from the first
        // because RequiredPermissionPhone also creates the app folders and
        // RequiredPermissionLocation adds a background location step.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 权限没有获取到，做一次请求
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_STORAGE_PERMISSION);
        } else {
            // 申请Phone
            RequiredPermissionPhone();
        }
    }

    private void RequiredPermissionPhone() {
        // Creates the app folders on entry, before the phone check, whether or not phone
        // permission is then granted.
        Utils.creatAppFiles(this.getBaseContext());
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {// 权限没有获取到，做一次请求
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, CODE_FOR_PHONE_PERMISSION);
        } else {
            // 申请 Location
            RequiredPermissionLocation();
        }
    }

    /**
     * With fine location granted, API 29 and above go to the background location request, which
     * starts the services itself. Older versions start the services here, so exactly one of the
     * two branches runs.
     */
    private void RequiredPermissionLocation() {
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {// 权限没有获取到，做一次请求
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CODE_FOR_LOCATION_PERMISSION);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                // 权限申请后台
                RequiredPermissionBACKGROUNDLocation();
            }

            if (android.os.Build.VERSION.SDK_INT < 29) {
                startTestService();
                requestGPSOpen();
            }

        }
    }

    ///----------------------------------
    // 打开 GPS
    private void openGPS() {
        // The result comes back through onActivityResult with REQUEST_CODE_LOCATION_SETTINGS,
        // where GPS is checked again.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    /**
     * 处理设置页面、权限页面、扫码和广告页面的回传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is tested with its own if, not else-if, so a code that matches more
        // than one block runs all of them. Code 5 runs both the GPS check and the storage-manager
        // check.
        super.onActivityResult(requestCode, resultCode, data);
        //GPS
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            // If GPS is still off after returning from settings, the same prompt is shown again. A
            // "yes" calls openGPS, so the loop goes on until GPS is on or the user taps no.
            if (!Utils.isOPen(this)) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.dialog_title_gps_onoff))
                        .setMessage(getString(R.string.dialog_message_gps_onoff))
                        .setPositiveButton(getString(R.string.dialog_gps_on_btn), (dialog1, which) -> {
                            openGPS();
                        })
                        .setNegativeButton(getString(R.string.no), (dialog12, which) -> {
                            dialog12.dismiss();
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
        //GPS

        /////////////////////////////////////////////////////////////////
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 获取全文件的权限
                Environment.isExternalStorageManager();
            }
        }
        // Returning from any of the four permission-related screens (codes 6 to 9) restarts the
        // storage, phone and location chain, which checks again from the start what is now
        // granted.
        if (requestCode == REQUEST_CODE_BACKGROUNDLOCATION_PERMISSION) {
            RequiredPermissionStorage();
        }
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            RequiredPermissionStorage();
        }
        if (requestCode == REQUEST_CODE_STORE_PERMISSION) {
            RequiredPermissionStorage();
        }
        if (requestCode == REQUEST_CODE_READPHONE_PERMISSION) {
            RequiredPermissionStorage();
        }
        //###########################
        // ######### 网络设置页面回传
        if (requestCode == REQUEST_CODE_NET_SETTINGS) {
            // Runs the network check again after the user leaves the system settings opened by the
            // no-network dialog.
            calibrateViaNet();
        }
        //###########################

        // qr start
        if (requestCode == 43) {

            // Passes result code 43 on to the OtherFragment instance from getInstance, with the
            // request code, result code and data unchanged.
            OtherFragment.getInstance().onActivityResult(requestCode, resultCode, data);

        }
        // qr end

        if (requestCode == CODE_FOR_STORAGE_PERMISSION) {
            //============================================================
            // network
            if (IfTest.networkTest_checkPermission(this)) {
                boolean ifTest = IfTest.networkTest(this);
                if (ifTest) {
                    // The same three start-once checks as startTestService, written out again here
                    // for activity results with code 1.
                    if (!isGoService) {
                        Logger.i(TAG, "zhixing dao: onActivityResult  ---GoService");
                        startService(new Intent(MainActivity.this, GoService.class));
                        isGoService = true;
                    }
                }
            }
            //============================================================
            // GPS
            if (IfTest.gpsTest_checkPermission(this)) {
                boolean ifTest = IfTest.gpsTest(this);
                if (ifTest) {
                    if (!isGoServiceGPS) {
                        Logger.i(TAG, "zhixing dao: onActivityResult  ---GoServiceGPS");
                        startService(new Intent(MainActivity.this, GoServiceGPS.class));
                        isGoServiceGPS = true;
                    }
                }
            }

            //============================================================
            // Wifi
            if (IfTest.wifiTest_checkPermission(this)) {
                boolean ifTest = IfTest.wifiTest(this);
                if (ifTest) {
                    if (!isGoServiceWifi) {
                        Logger.i(TAG, "zhixing dao: onActivityResult  ---GoServiceWifi");
                        startService(new Intent(MainActivity.this, GoServiceWifi.class));
                        isGoServiceWifi = true;
                    }
                }
            }
        }
        //=================================================
        if (requestCode == 101) {
            // Result code 101 passes 1 to ShowAdRequestPage.showInsertBack after that screen
            // returns.
            ShowAdRequestPage.showInsertBack(this, 1);
        }
    }


    /**
     * For each of network, GPS and Wi-Fi, the service starts only when its permission check
     * passes, its test returns true, and this activity has not already started it. Calling this
     * again after more permissions are granted therefore starts only what was missing.
     */
    private void startTestService() {
        //============================================================
        // network
        if (IfTest.networkTest_checkPermission(this)) {
            boolean ifTest = IfTest.networkTest(this);
            if (ifTest) {
                // The flag is set right after startService, so repeated calls from onCreate and
                // the permission handlers do not send a second start request.
                if (!isGoService) {
                    Logger.i(TAG, "zhixing dao: startTestService  ---GoService");
                    startService(new Intent(MainActivity.this, GoService.class));
                    isGoService = true;
                }
            }
        }
        //============================================================
        // GPS
        if (IfTest.gpsTest_checkPermission(this)) {
            boolean ifTest = IfTest.gpsTest(this);
            if (ifTest) {
                if (!isGoServiceGPS) {
                    Logger.i(TAG, "zhixing dao: startTestService  ---GoServiceGPS");
                    startService(new Intent(MainActivity.this, GoServiceGPS.class));
                    isGoServiceGPS = true;
                }
            }
        }
        //============================================================
        // Wifi
        if (IfTest.wifiTest_checkPermission(this)) {
            boolean ifTest = IfTest.wifiTest(this);
            if (ifTest) {
                if (!isGoServiceWifi) {
                    Logger.i(TAG, "zhixing dao: startTestService  ---GoServiceWifi");
                    startService(new Intent(MainActivity.this, GoServiceWifi.class));
                    isGoServiceWifi = true;
                }
            }

        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 检测GPS

    private void requestGPSOpen() {
        // Does nothing when GPS is already on, so it can be called after every grant without
        // showing a needless dialog.
        if (!Utils.isOPen(this)) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title_gps_onoff))
                    .setMessage(getString(R.string.dialog_message_gps_onoff))
                    .setPositiveButton(getString(R.string.dialog_gps_on_btn), (dialog1, which) -> {
                        openGPS();
                    })
                    .setNegativeButton(getString(R.string.no), (dialog12, which) -> {
                        dialog12.dismiss();
                    })
                    .create();
            // Touching outside does not close the dialog; the user must choose a button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Used only from API 29 and above. If background location is already granted, it starts the
     * services and the GPS prompt at once; otherwise the result code 4 path does it after a grant.
     */
    private void RequiredPermissionBACKGROUNDLocation() {
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {// 权限没有获取到，做一次请求
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, CODE_FOR_BACKGROUNDLOCATION_PERMISSION);
        } else {
            // 开启服务
            startTestService();
            requestGPSOpen();

        }
    }

    // ############################################

    /**
     * 返回应用设置
     *
     * @return 打开本应用详情设置页面的 Intent
     */
    private Intent launchPermissionSettingUI() {
        // Builds the Intent for this app's own details page in system settings, where permissions
        // can be switched by hand.
        Intent intent = new Intent();
        // 直接进入应用设置
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Produces a URI of the form package:<this app's package name>, which the app details
        // settings action needs to find the app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        return intent;
    }

    /////============================================
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of permissions and grantResults is checked in each branch, because
        // every request in this class asks for a single permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A storage result of any kind moves on to the phone step, so a refusal does not stop the
        // chain.
        if (requestCode == CODE_FOR_STORAGE_PERMISSION) {
            RequiredPermission_Phone();
        } else if (requestCode == CODE_FOR_PHONE_PERMISSION) {
            // 申请Location
            RequiredPermission_Location();
            // Location is requested before this grant check runs, so the chain continues either
            // way. A refusal with "don't ask again" is only logged here.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 通过

            } else {
                // 这里有两种情况，一种是权限被禁用，一种是权限被禁用且用户选择了不再询问。前者是可以继续请求改权限的，后者已经不可以了，可以用这个方法来区分两种情况
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    // 用户勾选了不再询问
                    Logger.i(TAG, "-----phone-2----");
                }
            }
        } else if (requestCode == CODE_FOR_LOCATION_PERMISSION) {
            // Only a granted fine location starts the services and the GPS prompt; a refusal ends
            // the chain without starting them.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 通过
                startTestService();
                requestGPSOpen();
            }
        } else if (requestCode == CODE_FOR_BACKGROUNDLOCATION_PERMISSION) {
            // 后台位置权限通过
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 开启服务
                startTestService();
                requestGPSOpen();
            }
        } else if (requestCode == 12) {
            // Code 12 handles a phone permission result: a grant starts only the network service,
            // if its checks pass and it has not been started yet.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 通过
                if ((IfTest.networkTest_checkPermission(this))) {
                    boolean ifTest = IfTest.networkTest(this);
                    if (ifTest) {

                        if (!isGoService) {
                            Logger.i(TAG, "zhixing dao: Phone permission  ---GoService");
                            startService(new Intent(MainActivity.this, GoService.class));
                            isGoService = true;
                        }

                    }
                }

            } else {
                // 这里有两种情况，一种是权限被禁用，一种是权限被禁用且用户选择了不再询问。前者是可以继续请求改权限的，后者已经不可以了，可以用这个方法来区分两种情况
                if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    // 用户勾选了不再询问
                    Logger.i(TAG,"-----phone-2----");

                    // When shouldShowRequestPermissionRationale is false after a refusal, the
                    // system will not ask again, so the user is sent to settings to grant it by
                    // hand.
                    permissionUtil.GoToSetting(this);
                }
            }
        } else if (requestCode == 13) {
            // Code 13 handles a fine location result: a grant tries all three services through the
            // same start-once checks as startTestService, without showing the GPS prompt.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 通过
                if ((IfTest.networkTest_checkPermission(this))) {
                    boolean ifTest = IfTest.networkTest(this);
                    if (ifTest) {

                        if (!isGoService) {
                            Logger.i(TAG, "zhixing dao: Location Permission  ---GoService");
                            startService(new Intent(MainActivity.this, GoService.class));
                            isGoService = true;
                        }

                    }
                }
                if ((IfTest.gpsTest_checkPermission(this))) {
                    boolean ifTest = IfTest.gpsTest(this);
                    if (ifTest) {

                        if (!isGoServiceGPS) {
                            Logger.i(TAG, "zhixing dao: Location Permission  ---GoServiceGPS");
                            startService(new Intent(MainActivity.this, GoServiceGPS.class));
                            isGoServiceGPS = true;
                        }
                    }
                }
                if ((IfTest.wifiTest_checkPermission(this))) {
                    boolean ifTest = IfTest.wifiTest(this);
                    if (ifTest) {

                        if (!isGoServiceWifi) {
                            Logger.i(TAG, "zhixing dao: Location Permission  ---GoServiceWifi");
                            startService(new Intent(MainActivity.this, GoServiceWifi.class));
                            isGoServiceWifi = true;
                        }
                    }
                }

            } else {
                // 这里有两种情况，一种是权限被禁用，一种是权限被禁用且用户选择了不再询问。前者是可以继续请求改权限的，后者已经不可以了，可以用这个方法来区分两种情况
                if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // 用户勾选了不再询问
                    Logger.i(TAG,"-----phone-2----");


                    // As with code 12, a refusal marked "don't ask again" can only be undone in
                    // system settings, so the user is sent there.
                    permissionUtil.GoToSetting(this);
                }
            }

        }
    }
}
