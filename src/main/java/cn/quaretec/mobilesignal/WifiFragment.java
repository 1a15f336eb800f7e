/*
 * Shows live WiFi state delivered by GoServiceWifi callbacks, and lets the user start, stop and
 * restart recording. onCreate registers this fragment as the WifiInfoListener, and onCreateView
 * binds the views and click handlers. onResume brings the switch, labels and service in line with
 * the stored test setting and the permission. The text of tv_datasave_wifi doubles as the
 * recording flag, and the available field decides both the VIP banner and whether scan rows show
 * real values. Callbacks can arrive before the views exist, so each one checks its view first.
 */
package cn.quaretec.mobilesignal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaretec.mobilesignal.ads.ConstAds;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfOneAdBottom;
import cn.quaretec.mobilesignal.listwifi.WIFITrackBrowse;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.WifiInfos;
import cn.quaretec.mobilesignal.wifi.ChannelRatingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * WiFi 页面：当前连接的AP、扫描到的AP（按信号强度排序）、测试开关、新建记录、报告、记录列表、信道评分、设置
 */
public class WifiFragment extends Fragment implements WifiInfoListener {

    private final static String TAG = "WifiFragment";

    private MyApplication myApp;
    private View view;
    /**
     * This instance is created with new rather than started as a service, and is used only for
     * addWifiInfoListener and removeWifiInfoListener. The recording service itself is started and
     * stopped through Intents that name GoServiceWifi.
     */
    GoServiceWifi goServiceWifi;
    /**
     * Refreshed from MyApplication on every report click, so the report opens whichever database
     * name is current at that moment.
     */
    private String DATABASENAME;

    // 试用是否可见
    private boolean available = true;
    /**
     * Limits ToolsServer.addUseCount to the first onResume of this fragment instance; a new
     * instance created after recreation counts again.
     */
    private boolean isDoFirst = false;

    private Switch wifi_test_switch;
    private LinearLayout datasave_wifi_btn_ll;
    private LinearLayout viewreport_wifi_btn_ll;
    private LinearLayout datalist_wifi_btn_ll;
    private LinearLayout channelrating_wifi_btn_ll;
    private LinearLayout settings_wifi_btn_ll;
    private ImageView mRecordingImage;
    private TextView tv_datasave_wifi;
    private AlphaAnimation mRecordingImageAnimation;

    /**
     * Shown whenever IfTest.wifiTest_checkPermission returns false. The switch handler shakes it
     * when the user tries to start recording without permission.
     */
    private LinearLayout ll_dong_net_permission_location_warn;
    // 扫描被系统限制时的提示
    private LinearLayout ll_dong_warn_banner;

    // 当前连接的AP
    private TextView tv_wifi_state;
    private TextView tv_wifi_ssid;
    private TextView tv_wifi_bssid;
    private TextView tv_wifi_rssi;
    private TextView tv_wifi_speed;
    private TextView tv_wifi_freq;
    private TextView tv_wifi_channel;
    private TextView tv_wifi_band;
    private TextView tv_wifi_distance;
    private TextView tv_wifi_ip;

    // 扫描到的AP
    private final ArrayList<ScanResult> scanList = new ArrayList<>();
    private RecyclerView mWifiScanList;
    /**
     * The adapter reads scanList and available directly, so both must be updated before
     * notifyDataSetChanged is called.
     */
    private WifiScanAdapter mWifiScanAdapter;

    //广告代码
    private LinearLayout btn_vip_ll;
    private LinearLayout btn_vip_ad_ll;
    private LinearLayout ll_ad_free_unlock_dong;
    private LinearLayout ll_dong_vip_banner;
    private ViewGroup mExpressContainer;
    /**
     * Created at the end of onCreateView and loaded on every onResume. onDestroy checks it for
     * null because onCreateView may never have run.
     */
    private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;

    public WifiFragment() {
        // Required empty public constructor
    }

    /**
     * Registering here, before onCreateView, means service callbacks can reach this fragment while
     * its views are still null. That is why each callback checks a view first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "WifiFragment onCreate()");

        goServiceWifi = new GoServiceWifi();
        goServiceWifi.addWifiInfoListener(this);

        // The fragment is attached during onCreate, so the application is cast once here and
        // reused later by the report handler.
        myApp = (MyApplication) getActivity().getApplication();
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "WifiFragment onResume()");

        // With permission, the UI follows the stored test setting; without permission, the pause
        // path runs whatever the setting says. Neither branch starts the service, but the pause
        // path stops GoServiceWifi.
        if (IfTest.wifiTest_checkPermission(getActivity())) {
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
            if (IfTest.wifiTest(getActivity())) {
                setResumeRecordingState_no_service();
            } else {
                setPauseRecordingState_no_service();
            }
        } else {
            ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
            setPauseRecordingState_no_service();
        }

        //获取是否可见
        int get_ava_level = Utils.get_ava_level(getActivity());

        // Level 0 and any unknown level always allow. Level 1 allows while the count stored under
        // key0003 is below 15, and level 2 while it is below 5. For example, a count of 10 gives
        // true at level 1 and false at level 2.
        switch (get_ava_level) {
            case 0:
                available = true;
                break;
            case 1:
                //read sp
                int isGooglePoint_num = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0003", 0);
                if (isGooglePoint_num < 15) {
                    available = true;
                } else {
                    available = false;
                }
                break;
            case 2:
                //read sp
                int isGooglePoint_num2 = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0003", 0);
                if (isGooglePoint_num2 < 5) {
                    available = true;
                } else {
                    available = false;
                }
                break;
            default:
                available = true;
                break;
        }

        int get_ad_level = Utils.get_ad_level(getActivity());

        // The VIP banner appears only when available is false and the ad level is not 0. Inside
        // the banner, the unlock row shows only when ifAllowAd returns 1.
        if (available || get_ad_level == 0) {
            ll_dong_vip_banner.setVisibility(View.GONE);
        } else {
            ll_dong_vip_banner.setVisibility(View.VISIBLE);
            if (ifAllowAd.getValue(getActivity()) == 1) {
                ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
            } else {
                ll_ad_free_unlock_dong.setVisibility(View.GONE);
            }
        }
        // Rebinds the scan rows so they switch between real values and the lock text, because
        // available may have just changed.
        mWifiScanAdapter.notifyDataSetChanged();

        //计数一次
        if (!isDoFirst) {
            // Uses the same key0003 that the switch above reads as a usage count.
            ToolsServer.addUseCount(getContext(), "key0003");
            isDoFirst = true;
        }

        //广告
        mShowFeedSelfOneAdBottom.loadAd();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "WifiFragment onDestroy()");
        // Unregistering stops further callbacks into this fragment once it is destroyed. This
        // method does not stop the recording service.
        goServiceWifi.removeWifiInfoListener(this);
        if (mShowFeedSelfOneAdBottom != null) {
            // The null check covers a fragment destroyed before onCreateView built the ad loader.
            mShowFeedSelfOneAdBottom.cancelRetry();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Logger.i(TAG, "WifiFragment onCreateView");
        view = inflater.inflate(R.layout.fragment_wifi, container, false);

        wifi_test_switch = view.findViewById(R.id.wifi_test_switch);
        ll_dong_net_permission_location_warn = (LinearLayout) view.findViewById(R.id.ll_dong_net_permission_location_warn);

        // Sets the banner and switch from the permission and the stored setting. onResume repeats
        // these checks every time the page comes back.
        if (IfTest.wifiTest_checkPermission(getActivity())) {
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
        } else {
            ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);
        }
        wifi_test_switch.setChecked(IfTest.wifiTest(getActivity()));

        // 位置权限提示，“点击授权”申请权限（请求码13，由MainActivity处理）
        String temp_str_warn_permission_location = getResources().getString(R.string.warn_permission_location_request_wifitest_str);
        String temp_str_text_link_key15 = getResources().getString(R.string.text_link_key15);
        // The link text must occur in the warning string. Both spans below cover exactly that
        // substring, from its index to its index plus its length.
        int temp_index_text_link_key15 = temp_str_warn_permission_location.indexOf(temp_str_text_link_key15);

        SpannableString ss = new SpannableString(temp_str_warn_permission_location);
        ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)),
                temp_index_text_link_key15, (temp_index_text_link_key15 + temp_str_text_link_key15.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan mLocationClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Requesting through the activity rather than the fragment routes the result to
                // the activity's permission callback.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 13);
            }

            //设置特殊字段的文字样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Recolors the clickable text each time it is drawn, after super has applied the
                // default link style.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };

        TextView LinkText = (TextView) view.findViewById(R.id.warn_permission_location_tv);
        ss.setSpan(mLocationClick, temp_index_text_link_key15, (temp_index_text_link_key15 + temp_str_text_link_key15.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan.
        LinkText.setMovementMethod(LinkMovementMethod.getInstance());
        LinkText.setText(ss);

        // 扫描被限制的提示，“前往设置”打开开发者选项
        String text_web = getResources().getString(R.string.str_warn_banner_wifi_scan);
        String key_web = getResources().getString(R.string.text_link_key14);
        int start = text_web.indexOf(key_web);
        SpannableString spstr = new SpannableString(text_web);
        spstr.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)),
                start, start + key_web.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spstr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // This action string opens the platform's developer options screen.
                Intent mIntent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                startActivity(mIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        }, start, start + key_web.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ll_dong_warn_banner = (LinearLayout) view.findViewById(R.id.ll_dong_warn_banner);
        TextView warn_banner_wifi_tv = (TextView) view.findViewById(R.id.warn_banner_wifi_tv);
        warn_banner_wifi_tv.setMovementMethod(LinkMovementMethod.getInstance());
        warn_banner_wifi_tv.setText(spstr);
        // Hidden at start. Only onScanStateReceived(false) shows it, and the pause path hides it
        // again.
        ll_dong_warn_banner.setVisibility(View.GONE);

        datasave_wifi_btn_ll = (LinearLayout) view.findViewById(R.id.datasave_wifi_btn_ll);
        tv_datasave_wifi = (TextView) view.findViewById(R.id.datasave_wifi_tv);
        viewreport_wifi_btn_ll = (LinearLayout) view.findViewById(R.id.viewreport_wifi_btn_ll);
        datalist_wifi_btn_ll = (LinearLayout) view.findViewById(R.id.datalist_wifi_btn_ll);
        channelrating_wifi_btn_ll = (LinearLayout) view.findViewById(R.id.channelrating_wifi_btn_ll);
        settings_wifi_btn_ll = (LinearLayout) view.findViewById(R.id.settings_wifi_btn_ll);

        ll_dong_vip_banner = (LinearLayout) view.findViewById(R.id.ll_dong_vip_banner);
        // Stays hidden until onResume decides, from available and the ad level, whether to show
        // it.
        ll_dong_vip_banner.setVisibility(View.GONE);

        btn_vip_ll = (LinearLayout) view.findViewById(R.id.btn_vip_ll);
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Payfor.class);
                startActivity(intent);
            }
        });

        btn_vip_ad_ll = (LinearLayout) view.findViewById(R.id.btn_vip_ad_ll);
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAdRequestPage.load(getActivity());
            }
        });

        ll_ad_free_unlock_dong = (LinearLayout) view.findViewById(R.id.ll_ad_free_unlock_dong);

        tv_wifi_state = (TextView) view.findViewById(R.id.tv_wifi_state);
        tv_wifi_ssid = (TextView) view.findViewById(R.id.tv_wifi_ssid);
        tv_wifi_bssid = (TextView) view.findViewById(R.id.tv_wifi_bssid);
        tv_wifi_rssi = (TextView) view.findViewById(R.id.tv_wifi_rssi);
        tv_wifi_speed = (TextView) view.findViewById(R.id.tv_wifi_speed);
        tv_wifi_freq = (TextView) view.findViewById(R.id.tv_wifi_freq);
        tv_wifi_channel = (TextView) view.findViewById(R.id.tv_wifi_channel);
        tv_wifi_band = (TextView) view.findViewById(R.id.tv_wifi_band);
        tv_wifi_distance = (TextView) view.findViewById(R.id.tv_wifi_distance);
        tv_wifi_ip = (TextView) view.findViewById(R.id.tv_wifi_ip);

        mRecordingImage = (ImageView) view.findViewById(R.id.record_wifi_iv);

        mWifiScanList = view.findViewById(R.id.wifi_scan_list);
        mWifiScanList.setLayoutManager(new LinearLayoutManager(getContext()));
        mWifiScanAdapter = new WifiScanAdapter();
        mWifiScanList.setAdapter(mWifiScanAdapter);
        mWifiScanList.setNestedScrollingEnabled(false);

        // Fades the recording icon from fully opaque to transparent over 1250 ms and back again,
        // forever, so one blink takes 2.5 s. The pause path clears the animation when not
        // recording.
        mRecordingImageAnimation = new AlphaAnimation(1.0f, 0.0f);
        mRecordingImageAnimation.setDuration(1250);
        mRecordingImageAnimation.setInterpolator(new LinearInterpolator());
        mRecordingImageAnimation.setRepeatCount(Animation.INFINITE);
        mRecordingImageAnimation.setRepeatMode(Animation.REVERSE);
        mRecordingImage.startAnimation(mRecordingImageAnimation);

        // WIFI DATABASE
        viewreport_wifi_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is filesDir/Const.dBholderWifi/name. The report opens only if that file
                // exists; otherwise a NoDB toast is shown.
                DATABASENAME = myApp.getDbNameWifi();
                String db_path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderWifi + File.separator + DATABASENAME;
                if (Utils.fileIsExists(db_path)) {
                    Intent intent = new Intent(getActivity(), ViewReportWifi.class);
                    intent.putExtra("db_from", "db_from_now");
                    intent.putExtra("db_name", DATABASENAME);
                    intent.putExtra("db_path", db_path);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.NoDB), Toast.LENGTH_LONG).show();
                }
            }
        });

        wifi_test_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By this point isChecked already holds the post-tap state, so true means the user
                // is trying to switch recording on.
                if (wifi_test_switch.isChecked()) {
                    if (IfTest.wifiTest_checkPermission(getActivity())) {

                        // Starts the service, then stores the on value under the WiFi test key so
                        // the choice persists.
                        setResumeRecordingState();
                        //sp
                        String wifi_iftest = getActivity().getResources().getString(R.string.setting_wifi_iftest_key);
                        String onoff_on = getActivity().getResources().getString(R.string.setting_wifiiftest_on);
                        PrefXML.putPref(getActivity(), Const.mysetting, wifi_iftest, onoff_on);

                    } else {
                        // Without permission the tap is undone: the switch goes back off, the
                        // warning shakes and a toast explains.
                        wifi_test_switch.setChecked(false);

                        Animation shake;
                        shake = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_checkbox_shake);//加载动画资源文件
                        ll_dong_net_permission_location_warn.startAnimation(shake);//给组件播放动画效果
                        Toast.makeText(getActivity(), getString(R.string.toast_premission_request_str), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Switching off needs confirmation, so the switch is put back on at once. It
                    // stays on unless the user answers yes; dismissing the dialog also leaves it
                    // on.
                    wifi_test_switch.setChecked(true);
                    // 弹窗询问是否停止
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.wifi_dialog_title_if_stop))
                            .setMessage(getString(R.string.wifi_dialog_message_if_stop))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Yes stops the service through the pause path and stores the
                                    // off value.
                                    setPauseRecordingState();
                                    // sp
                                    String wifi_iftest = getActivity().getResources().getString(R.string.setting_wifi_iftest_key);
                                    String onoff_off = getActivity().getResources().getString(R.string.setting_wifiiftest_off);
                                    PrefXML.putPref(getActivity(), Const.mysetting, wifi_iftest, onoff_off);
                                }
                            })

                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    wifi_test_switch.setChecked(true);
                                }
                            })

                            .show();
                }
            }
        });

        datalist_wifi_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WIFITrackBrowse.class);
                startActivity(intent);
            }
        });

        channelrating_wifi_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChannelRatingActivity.class);
                startActivity(intent);
            }
        });

        settings_wifi_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingFragmentWifi.class);
                startActivity(intent);
            }
        });

        // 新建记录：重启服务，服务在onCreate中新建数据库
        datasave_wifi_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new record is offered only while recording; otherwise a toast is shown.
                if (isRecording()) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.dialog_title_if_save))
                            .setMessage(getString(R.string.dialog_message_if_save))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.save_yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Both calls use the same Intent, and the order matters: stop
                                    // first, then start, so GoServiceWifi ends up running again.
                                    Intent intent = new Intent(getActivity(), GoServiceWifi.class);
                                    getActivity().stopService(intent);
                                    getActivity().startService(intent);
                                }
                            })

                            .setNegativeButton(getString(R.string.save_no), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })

                            .show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.stop_infos_toast), Toast.LENGTH_LONG).show();
                }
            }
        });

        //广告控件
        mExpressContainer = (ViewGroup) view.findViewById(R.id.express_container);

        //信息流
        mShowFeedSelfOneAdBottom = new ShowFeedSelfOneAdBottom(getActivity(), mExpressContainer, ConstAds.Ad_page_WifiFragment);

        return view;
    }

    /**
     * The recording state is not kept in a field but read back from the label text. It is true
     * only after the resume path sets the recording_state text, and until the pause path replaces
     * it.
     */
    private boolean isRecording() {
        if (getString(R.string.recording_state).equals(tv_datasave_wifi.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Updates the UI first, then starts GoServiceWifi. If the service is already running, this
     * only delivers another start command to it.
     */
    private void setResumeRecordingState() {
        setResumeRecordingState_no_service();

        Intent intent2 = new Intent(getActivity(), GoServiceWifi.class);
        getActivity().startService(intent2);
    }

    /**
     * Simply delegates; the service is stopped inside setPauseRecordingState_no_service.
     */
    private void setPauseRecordingState() {
        // 同时停止服务
        setPauseRecordingState_no_service();
    }

    /**
     * Puts the switch, label, icon and blink animation into the recording look without starting
     * anything.
     */
    private void setResumeRecordingState_no_service() {
        wifi_test_switch.setChecked(true);
        wifi_test_switch.setText(getString(R.string.menu_option_test_switch));
        wifi_test_switch.setTextColor(Color.WHITE);

        tv_datasave_wifi.setText(getString(R.string.recording_state));

        mRecordingImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_recording, null));
        tv_datasave_wifi.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_record_color, null));

        mRecordingImage.startAnimation(mRecordingImageAnimation);
    }

    /**
     * Besides setting the stopped look, this also stops GoServiceWifi. It then resets the
     * connected-AP fields, empties the scan list and hides the scan warning, so a stopped page
     * shows no stale data.
     */
    private void setPauseRecordingState_no_service() {
        wifi_test_switch.setChecked(false);
        wifi_test_switch.setText(getString(R.string.menu_option_test_switch_off));
        wifi_test_switch.setTextColor(Color.RED);

        mRecordingImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_stop, null));
        tv_datasave_wifi.setText(getString(R.string.stop_state));

        tv_datasave_wifi.setTextColor(Color.RED);

        mRecordingImage.clearAnimation();

        Intent intent2 = new Intent(getActivity(), GoServiceWifi.class);
        getActivity().stopService(intent2);

        tv_wifi_state.setText(getString(R.string.stop_infos));
        setConnectedInfoNull();

        scanList.clear();
        mWifiScanAdapter.notifyDataSetChanged();
        ll_dong_warn_banner.setVisibility(View.GONE);
    }

    /**
     * Fills every connected-AP field with String_NA_Char. Used when recording stops and when the
     * connection is lost.
     */
    private void setConnectedInfoNull() {
        tv_wifi_ssid.setText(Const.String_NA_Char);
        tv_wifi_bssid.setText(Const.String_NA_Char);
        tv_wifi_rssi.setText(Const.String_NA_Char);
        tv_wifi_speed.setText(Const.String_NA_Char);
        tv_wifi_freq.setText(Const.String_NA_Char);
        tv_wifi_channel.setText(Const.String_NA_Char);
        tv_wifi_band.setText(Const.String_NA_Char);
        tv_wifi_distance.setText(Const.String_NA_Char);
        tv_wifi_ip.setText(Const.String_NA_Char);
    }

    /**
     * Maps the frequency through WifiInfos.isWIFIBandGHz to the 2.4, 5 or 6 GHz label; any other
     * result gives String_NA_Char.
     */
    private String getBandStr(int frequency) {
        switch (WifiInfos.isWIFIBandGHz(frequency)) {
            case WifiInfos.WIFI_BAND_24_GHZ:
                return getString(R.string.wifi_band_24g);
            case WifiInfos.WIFI_BAND_5_GHZ:
                return getString(R.string.wifi_band_5g);
            case WifiInfos.WIFI_BAND_6_GHZ:
                return getString(R.string.wifi_band_6g);
            default:
                return Const.String_NA_Char;
        }
    }

    /**
     * Returns the channel from WifiInfos.getChannelWifi as text, or String_NA_Char when it reports
     * UNSPECIFIED.
     */
    private String getChannelStr(int frequency) {
        int channel = WifiInfos.getChannelWifi(frequency);
        if (channel == WifiInfos.UNSPECIFIED) {
            return Const.String_NA_Char;
        }
        return String.valueOf(channel);
    }

    // 当前连接的AP（服务每秒回调一次，界面可能还未创建）
    @Override
    public void onWifiInfoReceived(WifiInfo wifiInfo) {
        // Checking tv_wifi_ssid covers all the fields, since onCreateView assigns them together.
        if (tv_wifi_ssid == null) {
            return;
        }
        int rssi = wifiInfo.getRssi();
        int frequency = wifiInfo.getFrequency();
        // getSSID returns the name wrapped in double quotes, e.g. "\"Home\"", so the quotes are
        // removed to show Home.
        tv_wifi_ssid.setText(wifiInfo.getSSID().replace("\"", ""));
        tv_wifi_bssid.setText(wifiInfo.getBSSID());
        tv_wifi_rssi.setText(rssi + "dBm");
        tv_wifi_speed.setText(wifiInfo.getLinkSpeed() + WifiInfo.LINK_SPEED_UNITS);
        tv_wifi_freq.setText(frequency + WifiInfo.FREQUENCY_UNITS);
        tv_wifi_channel.setText(getChannelStr(frequency));
        tv_wifi_band.setText(getBandStr(frequency));
        // The distance comes from GoServiceWifi.calculateDistance(frequency, rssi), formatted to
        // one decimal place with an m suffix.
        tv_wifi_distance.setText(Utils.formatDouble(1, GoServiceWifi.calculateDistance(frequency, rssi)) + "m");
        // getIpAddress returns an int, which GoServiceWifi.intToIp turns into text.
        tv_wifi_ip.setText(GoServiceWifi.intToIp(wifiInfo.getIpAddress()));
    }

    // 扫描到的AP，信号强的在前
    @Override
    public void onWifiscanReceived(List<ScanResult> resultList) {
        // The list is replaced rather than merged, so APs missing from the latest scan drop out.
        // Sorting by b.level - a.level puts stronger signals first: for -40 and -70 dBm the result
        // is -30, so -40 comes first.
        scanList.clear();
        scanList.addAll(resultList);
        Collections.sort(scanList, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                return b.level - a.level;
            }
        });
        // scanList is filled even before the adapter exists, so the first bind after onCreateView
        // shows the latest scan.
        if (mWifiScanAdapter != null) {
            mWifiScanAdapter.notifyDataSetChanged();
        }
    }

    // 扫描多次失败（系统限制扫描频率）时显示提示
    @Override
    public void onScanStateReceived(boolean isSucc) {
        // Returns early while the view is not yet created, like the other callbacks.
        if (ll_dong_warn_banner == null) {
            return;
        }
        if (!isSucc) {
            ll_dong_warn_banner.setVisibility(View.VISIBLE);
        } else {
            ll_dong_warn_banner.setVisibility(View.GONE);
        }
    }

    // 1：已连接WiFi，4：WiFi已断开
    @Override
    public void onNetworkStateReceived(int i) {
        if (tv_wifi_state == null) {
            return;
        }
        // Any state other than these two leaves the label and fields unchanged. On loss, the
        // connected fields are reset to String_NA_Char.
        if (i == GoServiceWifi.NETWORKSTATE_ISCONNECTWIFIAP) {
            tv_wifi_state.setText(getString(R.string.wifi_state_connected));
        } else if (i == GoServiceWifi.NETWORKSTATE_LOST) {
            tv_wifi_state.setText(getString(R.string.wifi_lost));
            setConnectedInfoNull();
        }
    }

    /**
     * Declared as an inner class so it can read the fragment's scanList, available and
     * getChannelStr directly. The item count always equals scanList.size().
     */
    public class WifiScanAdapter extends RecyclerView.Adapter<WifiScanAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listviewwifiscan, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return scanList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            ScanResult result = scanList.get(i);

            String ssid = result.SSID;
            // Hidden networks report an empty SSID, so they are shown with the hidden-network
            // title instead.
            if (TextUtils.isEmpty(ssid)) {
                ssid = getString(R.string.wifi_hidden_title);
            }
            viewHolder.getSsid_tv().setText(ssid);
            viewHolder.getBssid_tv().setText(result.BSSID);

            // Rows follow the same rule as the VIP banner: real signal and channel when available
            // is true or the ad level is 0, otherwise the Lock text. SSID and BSSID are always
            // shown.
            int get_ad_level = Utils.get_ad_level(getActivity());
            if (available || get_ad_level == 0) {
                viewHolder.getLevel_tv().setText(result.level + "dBm");
                viewHolder.getChannel_tv().setText(getChannelStr(result.frequency));
            } else {
                viewHolder.getLevel_tv().setText(getString(R.string.Lock));
                viewHolder.getChannel_tv().setText(getString(R.string.Lock));
            }
        }

        /**
         * Looks up the four row views once when the holder is created, so binding only has to set
         * text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView ssid_tv;
            private final TextView bssid_tv;
            private final TextView level_tv;
            private final TextView channel_tv;

            ViewHolder(View view) {
                super(view);
                ssid_tv = view.findViewById(R.id.tv_scan_ssid);
                bssid_tv = view.findViewById(R.id.tv_scan_bssid);
                level_tv = view.findViewById(R.id.tv_scan_level);
                channel_tv = view.findViewById(R.id.tv_scan_channel);
            }

            public TextView getSsid_tv() {
                return ssid_tv;
            }

            public TextView getBssid_tv() {
                return bssid_tv;
            }

            public TextView getLevel_tv() {
                return level_tv;
            }

            public TextView getChannel_tv() {
                return channel_tv;
            }
        }
    }
}
