package cn.quaretec.mobilesignal;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowInsertAd;
import cn.quaretec.mobilesignal.ads.load.ShowInsertAndFull;
import cn.quaretec.mobilesignal.ads.load.ShowRewardInMenu;
import cn.quaretec.mobilesignal.list.NetWorkTrackBrowse;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.PhpUpCheckUser;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.ShareUtils;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;
import cn.quaretec.mobilesignal.view.MyScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements NetInfoListener so that readings can arrive through onNetInfoReceived. Besides the
 * view references found in onCreateView, the fields hold staging values that onNetInfoReceived and
 * the buttons write and the Runnables read. Each Runnable is an inner object that keeps this
 * fragment reachable, which is why onDestroy takes them off the Handler.
 */
public class NetWorkFragment extends Fragment  implements NetInfoListener{

    /**
     * Log tag used for the lifecycle and permission messages written through Logger.
     */
    private static final String TAG    = "NetWorkFragment";
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String                ARG_PARAM1                  = "param1";
    private static final String                ARG_PARAM2                  = "param2";
    /**
     * Request codes for permission requests: the phone-state link in onCreateView passes 12, the
     * fine-location link passes 13, and onRequestPermissionsResult switches on 12, 13 and 4.
     */
    public static final int CODE_FOR_BACKGROUNDLOCATION_PERMISSION = 4;
    public static final int CODE_FOR_LOCATION_PERMISSION = 13;
    public static final int CODE_FOR_PHONE_PERMISSION = 12;
    public static final int CODE_FOR_STORAGE_PERMISSION = 1;
    public static final int CODE_REQUEST_PERMISSION_READWRITE = 5;

    /**
     * Created once, in the first onResume, and given this fragment as its NetInfoListener;
     * recording is started and stopped through Intents naming GoService.class, not through this
     * field.
     */
    GoService goService;
    private String                mParam1;
    private String                mParam2;
    /**
     * Copies of the two log texts, refreshed after every append or clear, so that onResume can put
     * the logs back when the view has been rebuilt. Both start null, and TextView.setText(null)
     * shows an empty text.
     */
    private String  lin_tv_log_networktype;
    private String  lin_tv_log_channel;

    /**
     * Set by the first onResume so that the one-time setup there runs once per fragment instance.
     * signalTask reposts itself, so posting it a second time would start a second chain and sample
     * twice a second.
     */
    private boolean     isLoaded;
    /**
     * Set by the gated rows in onNetInfoReceived when a value is replaced by the Lock text, and
     * read every second by signalTask to reveal the VIP banner; onResume clears it for the levels
     * that need no banner.
     */
    private boolean show_vip_require;

    private TextView               test;
    private TextView               tv_test;
    /**
     * Each slot pairs a label view (RSRP, SINR, RxLEV and so on, written by onNetInfoReceived)
     * with a value view that shows the reading, or "-" while stopped. The text of tv_recordOrStop
     * doubles as the recording flag that isRecording reads.
     */
    private TextView tv_signal_one, tv_signal_two, tv_signal_three, tv_signal_four, tv_signal_five,
        tv_signal_one_value, tv_signal_two_value, tv_signal_three_value,
        tv_signal_four_value, tv_signal_five_value, tv_recordOrStop;

    /**
     * The cell-info list; setHegiht sizes it to its rows, so it does not scroll on its own.
     */
    private ListView         lv;
    /**
     * Reads infoNetworkList directly, so the rows are refreshed by refilling that list and calling
     * setAdapter again.
     */
    private MyBaseAdapter myBaseAdapter;

    private TextView   tv_log_networktype, tv_log_channel;
    /**
     * Panels that warn of a missing location or phone permission. Their visibility is refreshed in
     * onCreateView and again on every onResume, since the permission can change while the fragment
     * is paused.
     */
    private LinearLayout ll_dong_net_permission_location_warn,ll_dong_net_permission_phone_warn;

    /**
     * ll_dong_net_warn appears while reports carry ServiceState_error; ll_ad_free_unlock_dong is
     * shown together with the VIP banner only when ifAllowAd returns 1.
     */
    private LinearLayout ll_dong_net_warn,ll_ad_free_unlock_dong;

    private MyScrollView myView;
    /**
     * Both a control and the visible record of whether testing is on: setPauseRecordingState and
     * the two resume methods set its checked state, text and color together.
     */
    private Switch   network_test_switch;
    /**
     * The row around the switch, which testSwitchTask shakes while testing is off.
     */
    private LinearLayout ll_network_test_switch;

    /**
     * Scroll views around the two logs; logTextNetworkType scrolls each one to the bottom after an
     * entry is appended.
     */
    private ScrollView   mScrollView_log_networktype;
    private ScrollView   mScrollView_log_channel;
    /**
     * Button rows for clearing the logs, the stored-data list, the report, sharing and settings;
     * each gets its click handler in onCreateView.
     */
    private LinearLayout ll_dong, ll_dong_vip_banner, clear_networktype_ll, clear_channel_ll,datalist_btn_ll,viewreport_btn_ll,sharedata_btn_ll,settings_network_btn_ll;
    private LinearLayout recordOrStop_btn_ll,btn_vip_ad_ll,btn_vip_ll;

    /**
     * The five signal-slot containers; onNetInfoReceived shows or hides each one according to the
     * technology the readings come from.
     */
    private LinearLayout    signal_one_dynamic_ll,signal_two_dynamic_ll,signal_three_dynamic_ll,signal_four_dynamic_ll,signal_five_dynamic_ll;
    private ImageView mRecordingImage;
    /**
     * A single alpha animation object reused for every start, so resuming restarts the same blink
     * that pausing clears.
     */
    private AlphaAnimation mRecordingImageAnimation;

    // 双击清除日志：记录上次点击时间，两次点击间隔小于500ms时清除
    private long firstTime = 0;
    /**
     * Set during the first onResume. signalTask and the out-of-service branch read alarm settings
     * from it, and signalTask's first run comes 3 s after it is set.
     */
    private SharedPreferences prefs;
    /**
     * Built in the first onResume with room for 10 streams, so alarms raised for type, channel,
     * band and channel range in the same tick can overlap.
     */
    private SoundPool         soundPool;
    /**
     * Stream id returned by the latest play call.
     */
    int soundPool_id;

    //根据不同的数据赋予其相应的visibility_setting数值
    private int setVisibility_signal_one_dynamic_ll = View.GONE;
    /**
     * Together with the first slot's flag above, these hold the visibility last applied to each
     * slot. onCreateView reapplies them to a rebuilt view, and onNetInfoReceived changes a view
     * only when its flag differs.
     */
    private int setVisibility_signal_two_dynamic_ll = View.GONE;
    private int setVisibility_signal_three_dynamic_ll = View.GONE;
    private int setVisibility_signal_four_dynamic_ll = View.GONE;
    private int setVisibility_signal_five_dynamic_ll = View.GONE;

    /**
     * Found and configured in initChart; setData replaces its data once a second.
     */
    private LineChart chart;
    /**
     * Rows shown by MyBaseAdapter. The list is cleared and refilled in place, so the adapter
     * always reads this same list.
     */
    private final List <InfoNetwork> infoNetworkList       = new ArrayList <>();

    /**
     * Newest primary signal reading. It is set from whichever of ssRsrp, lte_rsrp, gsm_rsrp,
     * wcdma_rsrp, cdma_3g_dbm and cdma_2g_dbm is handled last in a report, and set to 0 when
     * stopped or out of service; signalTask copies it into the chart once a second.
     */
    private int              signalRealtime                = 0;
    /**
     * Rolling window of readings, one per second. signalTask keeps it at no more than 60 entries,
     * which matches the x-axis range of 0 to 60 in initChart.
     */
    private final ArrayList <Integer> signalListRealtime = new ArrayList <>();
    /**
     * Bound to the looper of the thread that constructs the fragment. Every Runnable here is
     * posted to it and touches views, so that thread must be the main thread.
     */
    private final Handler             handler            = new Handler();
    /**
     * Change detection for the network-type log: B holds the newest value from reports or the stop
     * methods, and A holds the last value logged. signalTask logs B and copies it to A whenever
     * they differ. Both start empty, so nothing is logged before the first value arrives.
     */
    private String networkType_tempA = "";
    private String networkType_tempB = "";
    /**
     * The same A/B pair for the channel log. Here B is the channel text built as channel_temp
     * followed by band_temp, or a stop or out-of-service text.
     */
    private String channel_tempA     = "";
    private String channel_tempB     = "";
    /**
     * Only the arfcn rows assign it, so a report without arfcn reuses the value from an earlier
     * report, even one from another technology.
     */
    private String channel_temp = "";//未加频带的信道
    /**
     * Only the band rows assign it, in a form such as "(4G Band:3 FDD)" for LTE band 3 with duplex
     * FDD; like channel_temp, it carries over into reports that have no band.
     */
    private String band_temp = "";//显示信道时附加的频带
    /**
     * Raw arfcn of the latest report, kept unlocked even when the row shows the Lock text, and
     * parsed each second by signalTask for the range alarm. Until an arfcn arrives, the value
     * parsed is -1.
     */
    private String arfcn_alarm_temp="-1";
    /**
     * Raw band of the latest report, used by the band alarm. It stays null until a band arrives,
     * and signalTask's check is ordered so that the null never reaches equals.
     */
    private String band_alarm_temp;

    /**
     * The application object, cast in onCreateView. It supplies the current database name and
     * holds the recording flag that the stop paths clear.
     */
    private MyApplication myApp;
    /**
     * Refreshed from myApp.getDbName() on each report or share click, so it names the database in
     * use at that moment.
     */
    private String DATABASENAME;
    /**
     * Root of the inflated layout; initChart and onNetInfoReceived look up views through it.
     */
    private View view;

    /**
     * Optional; the switch handler checks it for null before calling it.
     */
    private OnPermListener onPermListener;

    /**
     * Called when the user turns testing on without the needed permissions, so that the host
     * activity can show its own request screen.
     */
    public interface OnPermListener {
        //回调activity显示权限请求界面
        void onRequestPermisson();
    }
    /**
     * Empty public constructor, which the fragment framework needs to recreate the fragment;
     * arguments come from newInstance instead.
     */
    public NetWorkFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NetWorkFragment.
     */
    public static NetWorkFragment newInstance(String param1, String param2) {
        NetWorkFragment fragment = new NetWorkFragment();
        Bundle          args     = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set through a Bundle survive recreation, and onCreate reads both keys back.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a fragment without arguments, so mParam1 and mParam2 stay null.
     */
    public static NetWorkFragment getInstance() {
        return new NetWorkFragment();
    }

    /**
     * Can be called at any time before the switch is used; if no listener is set, no callback
     * happens.
     */
    public void setOnPermListener(OnPermListener onPermListener){
        this.onPermListener = onPermListener;
    }

    /**
     * Besides reading the arguments, each creation calls ToolsServer.addUseCount with key0001, the
     * same key under which the gated rows in onNetInfoReceived read the isGooglePoint value they
     * compare with 20 or 5.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //声明使用一次
        ToolsServer.addUseCount(getContext(),"key0001");

        Logger.i(TAG,"NetWorkFragment onCreate()");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.i(TAG,"NetWorkFragment onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Logger.i(TAG,"NetWorkFragment onStart()");
        super.onStart();

    }

    /**
     * Runs on every return to the screen. It brings the switch and record label in line with the
     * permissions and the stored state, refreshes the warnings, does the one-time setup on the
     * first call, restores the log text, decides whether the VIP banner can be hidden and
     * announces the resume by broadcast. Every step touches views found in onCreateView, so the
     * view must already exist.
     */
    @Override
    public void onResume() {
        Logger.i(TAG,"NetWorkFragment onResume()");

        // Recording shows only when the permission check and the stored test setting both pass.
        // The _no_service variant is used here so that a plain resume neither starts GoService
        // again nor clears the logs, as setResumeRecordingState would.
        if (IfTest.networkTest_checkPermission(getActivity())){
            if (IfTest.networkTest(getActivity())){
                setResumeRecordingState_no_service();
            }else {
                // Permissions are present but testing is switched off, so the stopped state is
                // shown; this also stops the service and resets the list and readings.
                setPauseRecordingState();
            }

        }else {
            // Missing permissions stop recording whatever the stored setting says.
            setPauseRecordingState();

        }

        // Permissions can be granted in system settings while the fragment is paused, so both
        // warnings are recomputed on each resume.
        if (!IfTest.checkPermission_phone(getActivity())){
            ll_dong_net_permission_phone_warn.setVisibility(View.VISIBLE);}else {
            ll_dong_net_permission_phone_warn.setVisibility(View.GONE);
        }

        if (!IfTest.checkPermission_location(getActivity())){
            ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);}else {
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
        }

        //测试开关未开启且权限不足时，提示打开测试开关
        if (!network_test_switch.isChecked()&&!IfTest.networkTest_checkPermission(getActivity())){
            // The reminder starts after 2 s and then repeats every 5 s from inside testSwitchTask.
            // onPause and a tap on the switch remove it, so successive resumes do not stack
            // reminder chains.
            handler.postDelayed(testSwitchTask,2*1000);
        }

        // One-time setup; see isLoaded for why signalTask must be posted only once.
        if (!isLoaded){
            goService = new GoService();
            goService.setNetInfoListener(this);//添加设置监听
            // prefs and soundPool are created before signalTask is posted, and the 3 s delay means
            // the first tick finds both ready.
            prefs = this.getActivity().getSharedPreferences(Const.mysetting, Context.MODE_PRIVATE);
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();//设置报警铃声可以播放的流的数量
            handler.postDelayed(signalTask,3000);
            isLoaded = true;

            // PhpUpCheckUser runs only when a non-empty value is stored under isGooglePHP/key32
            // and Utils.isNet reports a connection; an empty value skips it.
            String isGooglePHP= (String) PrefXML.getPref(getActivity(),"isGooglePHP","key32","");
            if (!TextUtils.isEmpty(isGooglePHP) && Utils.isNet(getActivity())) {
                new PhpUpCheckUser(getActivity(), isGooglePHP).upPost();
            }
        }

        // Puts back the log text saved before the view was rebuilt.
        tv_log_networktype.setText(lin_tv_log_networktype);
        tv_log_channel.setText(lin_tv_log_channel);

        // Level 0 always hides the banner. Any other level hides it only when the ad level is 0,
        // and otherwise leaves the banner and the flag as they were, for signalTask and the gated
        // rows to decide.
        int get_ava_level = Utils.get_ava_level(getActivity());
        switch (get_ava_level){
            case 0:
                Logger.i(TAG,"OnResume ava_level"+get_ava_level);
                show_vip_require = false;
                ll_dong_vip_banner.setVisibility(View.GONE);
                break;
            default:
                int get_ad_level = Utils.get_ad_level(getActivity());
                switch (get_ad_level){
                    case 0:
                        show_vip_require = false;
                        ll_dong_vip_banner.setVisibility(View.GONE);
                        break;
                }
                break;
        }

        // Broadcast with the action NetworkFragment_onResume and no extras, for any receiver
        // registered for that action.
        Intent intent = new Intent();
        intent.setAction("NetworkFragment_onResume");
        getActivity().sendBroadcast(intent);

        // super.onResume is called last, after the fragment's own refresh.
        super.onResume();
    }

    /**
     * Only the switch reminder is stopped here. signalTask keeps sampling, logging and raising
     * alarms while the fragment is paused, until onDestroy.
     */
    @Override
    public void onPause() {
        Logger.i(TAG,"NetWorkFragment onPause()");
        handler.removeCallbacks(testSwitchTask);
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.i(TAG,"NetWorkFragment onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.i(TAG,"NetWorkFragment onDestroyView()");
        super.onDestroyView();
    }

    /**
     * The Runnables are removed after super.onDestroy; otherwise they would keep reposting
     * themselves and touching the views and preferences of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        Logger.i(TAG,"NetWorkFragment onDestroy()");
        super.onDestroy();

        // remember remove callback from handler
        handler.removeCallbacks(signalTask);
        handler.removeCallbacks(reTestTask);
        handler.removeCallbacks(testSwitchTask);

    }

    @Override
    public void onDetach() {
        Logger.i(TAG,"NetWorkFragment onDetach()");
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // An interrupted request can deliver empty arrays; returning here keeps the index-0 reads
        // below from throwing.
        if (permissions.length == 0 || grantResults.length == 0) return;
        switch (requestCode) {
            case CODE_FOR_PHONE_PERMISSION: {
                Logger.i(TAG,"-----phone-----");
                // A denial with no rationale to show means the user chose not to be asked again;
                // this branch only logs that case.
                if (!(permissions[0].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[0]== PackageManager.PERMISSION_GRANTED)
                        && !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    //(点击“不再提醒”后，将走这里)
                    Logger.i(TAG,"-----phone-2----");
                }
                break;
            }
            case CODE_FOR_LOCATION_PERMISSION:{
                if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                    int grantResult = grantResults[0];
                }
                break;
            }
            case CODE_FOR_BACKGROUNDLOCATION_PERMISSION:{
                if (permissions[0].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)){
                    int grantResult = grantResults[0];
                }
                break;
            }

        }
    }

    /**
     * Builds the screen: it finds the views, sets up the permission and settings links, restores
     * slot visibility, starts the blink, sets up the chart and attaches every click handler. It
     * ends by writing 0 under xml_bridge_xmlchange_ad_reward_show_or_not, which the share dialog
     * reads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.i(TAG,"NetWorkFragment onCreateView()");

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_network, container, false);

        network_test_switch = view.findViewById(R.id.network_test_switch);
        ll_network_test_switch = view.findViewById(R.id.ll_network_test_switch);

        ll_dong_net_permission_location_warn = view.findViewById(R.id.ll_dong_net_permission_location_warn);
        ll_dong_net_permission_phone_warn = view.findViewById(R.id.ll_dong_net_permission_phone_warn);

        // The warnings appear only when the combined permission check fails, and then each one
        // shows for its own missing permission; when the check passes, both are hidden.
        if (!IfTest.networkTest_checkPermission(getActivity())){
            if (!IfTest.checkPermission_phone(getActivity())){
                ll_dong_net_permission_phone_warn.setVisibility(View.VISIBLE);}else {
                ll_dong_net_permission_phone_warn.setVisibility(View.GONE);
            }
            if (!IfTest.checkPermission_location(getActivity())){
                ll_dong_net_permission_location_warn.setVisibility(View.VISIBLE);}else {
                ll_dong_net_permission_location_warn.setVisibility(View.GONE);
            }

        }else {
            ll_dong_net_permission_location_warn.setVisibility(View.GONE);
            ll_dong_net_permission_phone_warn.setVisibility(View.GONE);
        }

        // The switch starts from the stored test setting; onResume may turn it off again if
        // permissions are missing.
        network_test_switch.setChecked(IfTest.networkTest(getActivity()));

        //权限链接
        String myTvText15_2 = getResources().getString(R.string.warn_permission_location_request_str);
        // The label must occur in the message text: otherwise indexOf returns -1 and setSpan
        // throws for the negative start.
        String myLabelText15 = getResources().getString(R.string.text_link_key15);

        int myIndex15 = myTvText15_2.indexOf(myLabelText15);

        SpannableString mySpannableString15 = new SpannableString(myTvText15_2);

        // Colors the label; the clickable span set below over the same range adds the tap action
        // and its own color.
        mySpannableString15.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor (getResources(),R.color.privacy_colorBlue,null)), myIndex15, myIndex15 + myLabelText15.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Tapping the label asks again for fine location with code 13.
        ClickableSpan myLableSpan15 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                //重新弹出权限授予请求
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        CODE_FOR_LOCATION_PERMISSION
                );

            }

            // super.updateDrawState applies the default link look, and then the text color is
            // replaced.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor (getResources(),R.color.purple_700,null));

            }
        };

        TextView tv_permission_warning_location = (TextView) view.findViewById(R.id.warn_permission_location_tv);
        // Uses the same start and end as the color span, so the tap target is exactly the colored
        // label.
        mySpannableString15.setSpan(myLableSpan15, myIndex15, myIndex15 + myLabelText15.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // A TextView passes taps on to a ClickableSpan only when LinkMovementMethod is set, so
        // without this line the link would not react.
        tv_permission_warning_location.setMovementMethod(LinkMovementMethod.getInstance());
        tv_permission_warning_location.setText(mySpannableString15);

        //权限链接2
        String myTvText15_2_2 = getResources().getString(R.string.warn_permission_phone_request_str);
        String myLabelText15_2 = getResources().getString(R.string.text_link_key15);

        // The same link label as in the location message, searched for in the phone-permission
        // message; the same indexOf rule applies.
        int myIndex15_2 = myTvText15_2_2.indexOf(myLabelText15_2);

        SpannableString mySpannableString15_2 = new SpannableString(myTvText15_2_2);

        mySpannableString15_2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor (getResources(),R.color.privacy_colorBlue,null)), myIndex15_2, myIndex15_2 + myLabelText15_2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Asks again for phone state with code 12.
        ClickableSpan myLableSpan15_2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                //重新弹出权限授予请求
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        CODE_FOR_PHONE_PERMISSION
                );
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor (getResources(),R.color.purple_700,null));

            }
        };

        TextView tv_permission_warning_phone = (TextView) view.findViewById(R.id.warn_permission_phone_tv);
        mySpannableString15_2.setSpan(myLableSpan15_2, myIndex15_2, myIndex15_2 + myLabelText15_2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_permission_warning_phone.setMovementMethod(LinkMovementMethod.getInstance());
        tv_permission_warning_phone.setText(mySpannableString15_2);

        // The cast holds only while the activity's application is a MyApplication.
        myApp = (MyApplication) this.getActivity().getApplication();

        //Vip入口
        ll_dong_vip_banner = view.findViewById(R.id.ll_dong_vip_banner);
        // Hidden at start; signalTask shows it once show_vip_require is set.
        ll_dong_vip_banner.setVisibility(View.GONE);//默认关闭

        //免除广告解锁动态显示
        ll_ad_free_unlock_dong = view.findViewById(R.id.ll_ad_free_unlock_dong);
        // Opens the ad request page through ShowAdRequestPage.
        btn_vip_ad_ll = view.findViewById(R.id.btn_vip_ad_ll);
        btn_vip_ad_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAdRequestPage.load(getActivity());
            }
        });

        // Opens the Payfor activity.
        btn_vip_ll = view.findViewById(R.id.btn_vip_ll);
        btn_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Payfor.class);
                startActivity(intent);
            }
        });



        signal_one_dynamic_ll = view.findViewById(R.id.signal_one_dynamic_ll);
        signal_two_dynamic_ll = view.findViewById(R.id.signal_two_dynamic_ll);
        signal_three_dynamic_ll = view.findViewById(R.id.signal_three_dynamic_ll);
        signal_four_dynamic_ll = view.findViewById(R.id.signal_four_dynamic_ll);
        signal_five_dynamic_ll = view.findViewById(R.id.signal_five_dynamic_ll);

        recordOrStop_btn_ll = view.findViewById(R.id.record_or_stop_ll);
        datalist_btn_ll = view.findViewById(R.id.datalist_btn_ll);
        viewreport_btn_ll = view.findViewById(R.id.viewreport_btn_ll);
        sharedata_btn_ll = view.findViewById(R.id.sharedata_btn_ll);
        settings_network_btn_ll = view.findViewById(R.id.settings_network_btn_ll);

        // Reapplies the visibility cached in the setVisibility_ fields, so a rebuilt view shows
        // the same slots as before. On a first build all five are GONE until readings arrive.
        signal_one_dynamic_ll.setVisibility(setVisibility_signal_one_dynamic_ll);
        signal_two_dynamic_ll.setVisibility(setVisibility_signal_two_dynamic_ll);
        signal_three_dynamic_ll.setVisibility(setVisibility_signal_three_dynamic_ll);
        signal_four_dynamic_ll.setVisibility(setVisibility_signal_four_dynamic_ll);
        signal_five_dynamic_ll.setVisibility(setVisibility_signal_five_dynamic_ll);

        tv_signal_one_value = view.findViewById(R.id.tv_signal_one_value);
        tv_signal_two_value = view.findViewById(R.id.tv_signal_two_value);
        tv_signal_three_value = view.findViewById(R.id.tv_signal_three_value);
        tv_signal_four_value = view.findViewById(R.id.tv_signal_four_value);
        tv_signal_five_value = view.findViewById(R.id.tv_signal_five_value);
        tv_recordOrStop = view.findViewById(R.id.record_or_stop_tv);
        tv_signal_one = view.findViewById(R.id.tv_signal_one);
        tv_signal_two = view.findViewById(R.id.tv_signal_two);
        tv_signal_three = view.findViewById(R.id.tv_signal_three);
        tv_signal_four = view.findViewById(R.id.tv_signal_four);
        tv_signal_five = view.findViewById(R.id.tv_signal_five);

        tv_log_networktype = view.findViewById(R.id.log_networktype_tv);
        mScrollView_log_networktype = view.findViewById(R.id.log_networktype_scrollview);

        tv_log_channel = view.findViewById(R.id.log_channel_tv);
        mScrollView_log_channel = view.findViewById(R.id.log_channel_scrollview);

        clear_networktype_ll = view.findViewById(R.id.clear_networktype_ll);
        clear_channel_ll = view.findViewById(R.id.clear_channel_ll);
        lv = view.findViewById(R.id.cellinfo_lv);
        mRecordingImage = view.findViewById(R.id.record_iv);

        // A new adapter is made per view; it is attached to lv each time the list is refilled.
        myBaseAdapter = new MyBaseAdapter();

        //动态红点闪烁 Animation
        mRecordingImageAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Alpha goes from 1 to 0 over 1250 ms, and REVERSE with INFINITE repeats brings it back,
        // so one full blink takes 2500 ms and never ends on its own.
        mRecordingImageAnimation.setDuration(1250);
        mRecordingImageAnimation.setInterpolator(new LinearInterpolator());
        mRecordingImageAnimation.setRepeatCount(Animation.INFINITE);
        mRecordingImageAnimation.setRepeatMode(Animation.REVERSE);
        // Starts at once; setPauseRecordingState clears it when testing is off.
        mRecordingImage.startAnimation(mRecordingImageAnimation);

        //超链接
        String myTvText = getResources().getString(R.string.permission_phoneinfo_request_str);
        String myLabelText = getResources().getString(R.string.text_link_key8);

        // The same precondition as the permission links applies: the label from text_link_key8
        // must be inside the message, or setSpan throws.
        int myIndex = myTvText.indexOf(myLabelText);

        SpannableString mySpannableString = new SpannableString(myTvText);

        mySpannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor (getResources(),R.color.privacy_colorBlue,null)), myIndex, myIndex + myLabelText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan myLableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // Opens this app's page in system settings through permissionUtil.GoToSetting.
                permissionUtil.GoToSetting(getActivity());

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor (getResources(),R.color.purple_700,null));

            }
        };

        ll_dong_net_warn = view.findViewById(R.id.ll_dong_net_warn);

        TextView tv_permission_warning = (TextView) view.findViewById(R.id.warn_permission_phoneinfo_tv);
        mySpannableString.setSpan(myLableSpan, myIndex, myIndex + myLabelText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_permission_warning.setMovementMethod(LinkMovementMethod.getInstance());
        tv_permission_warning.setText(mySpannableString);

        // Hidden until onNetInfoReceived sees ServiceState_error.
        ll_dong_net_warn.setVisibility(View.GONE);

        // Must run before signalTask's first tick, which calls setData on chart; that tick comes 3
        // s after the first onResume, which follows this method.
        initChart();

        // With testing off, the stopped state is shown at once; this also stops GoService and
        // fills the list with the stopped row.
        if (!IfTest.networkTest(getActivity())){
            setPauseRecordingState();
        }

        //双击清除Networktype Log信息
        clear_networktype_ll.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {

                // A tap more than 500 ms after the stored time only shows a hint and stores its
                // own time; the next tap within 500 ms clears the log. Example: taps at 10000 and
                // 10300 ms are 300 ms apart, so the second one clears; taps at 10000 and 10600 ms
                // are 600 ms apart, so the second only shows the hint again.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 500) {
                    Toast.makeText(getActivity(),getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    tv_log_networktype.setText("");
                    // The cached copy is synced so that onResume does not restore the cleared
                    // text.
                    lin_tv_log_networktype = tv_log_networktype.getText().toString();
                }
            }
        });

        // Saving ends the current recording and starts a new one 3 s later; while not recording,
        // the button only explains that nothing is running.
        recordOrStop_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRecording compares the label text, so during the 3 s after a save the label
                // shows the saving text and another tap gets the not-recording toast.
                if(isRecording()) {
                    String to_save = getString(R.string.dialog_message_if_save);
                    // The message variant that mentions ads is chosen when ifAllowAd returns 1.
                    if(ifAllowAd.getValue(MyApplication.get()) == 1) {
                        to_save = getString(R.string.dialog_message_if_save_ad);
                    }
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.dialog_title_if_save))
                            .setMessage(to_save)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.save_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    //显示保存中
                                    tv_recordOrStop.setText(getString(R.string.ing_saving));

                                    // Shows ads through ShowInsertAndFull, with 3 and a saving
                                    // notice, before the service stops.
                                    ShowInsertAndFull.showInsertAndFullStatic(getActivity(), 3,getString(R.string.ing_saving_ad_toast));

                                    // Stopping GoService ends the current recording; reTestTask
                                    // starts it again.
                                    Intent intent = new Intent(getActivity(), GoService.class);
                                    getActivity().stopService(intent);

                                    //设置已停止信号
                                    networkType_tempB = getString(R.string.stop_infos);
                                    // Both B values get the stop text, so the next signalTask tick
                                    // writes one stop entry to each log.
                                    channel_tempB = getString(R.string.stop_infos);
                                    // The chart records 0 until readings return.
                                    signalRealtime = 0;

                                    myApp.setRecording(false);
                                    // reTestTask restarts the service and clears the logs after 3
                                    // s; the switch handler removes it if testing is turned off
                                    // within that time.
                                    handler.postDelayed(reTestTask, 3*1000);//3秒后重新开始记录
                                }
                            })
                            .setNegativeButton(getString(R.string.save_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            }).show();
                } else {
                    // Reached whenever the label is not the recording text, which includes the
                    // saving period and the stopped state.
                    Toast.makeText(getActivity(), getResources().getString(R.string.stop_infos_toast), Toast.LENGTH_LONG).show();
                }
            }
        });

        //整个监控的Switch开关
        network_test_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap cancels the reminder, whichever way the switch goes.
                handler.removeCallbacks(testSwitchTask);
                // A Switch toggles its checked state before the click listener runs, so this reads
                // the state the tap asked for.
                if (network_test_switch.isChecked()){
                    // Turning testing on needs the permissions. With them, recording starts with
                    // empty logs and the choice is saved under setting_network_iftest_key.
                    if (IfTest.networkTest_checkPermission(getActivity())) {
                            setResumeRecordingState();

                        String network_iftest_key =  getActivity().getResources().getString(R.string.setting_network_iftest_key);
                        String network_iftest_on =  getActivity().getResources().getString(R.string.setting_networkiftest_on);

                        //保存测试开关状态: 开启
                        PrefXML.putPref(getActivity(), Const.mysetting,network_iftest_key,network_iftest_on);
                    }else {
                        // Without permissions the tap is undone, both warnings shake, and
                        // onPermListener asks the host activity to show its request screen.
                        network_test_switch.setChecked(false);
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_checkbox_shake);
                        ll_dong_net_permission_location_warn.startAnimation(animation);
                        ll_dong_net_permission_phone_warn.startAnimation(animation);

                        if (onPermListener != null) {
                            onPermListener.onRequestPermisson();
                        }

                    }
                }else {
                    // Turning testing off waits for confirmation, so the switch is put back to
                    // checked until the user answers; backing out of the dialog leaves it checked.
                    network_test_switch.setChecked(true);//等确定后才真实点击，所以此处先改变状态
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.dialog_title_if_stop_network_test))
                            .setMessage(getString(R.string.dialog_message_if_stop))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    //弹出插屏广告
                                    ShowInsertAd.showInsertVideoStatic(getActivity(), 3, null);
                                    // setPauseRecordingState unchecks the switch, stops GoService
                                    // and resets the readings.
                                    setPauseRecordingState();
                                    // A restart still pending from a save would otherwise start
                                    // GoService again after the user stopped testing.
                                    handler.removeCallbacks(reTestTask);

                                    // The off value is stored so that later onCreateView and
                                    // onResume calls keep testing off.
                                    String network_iftest_key =  getActivity().getResources().getString(R.string.setting_network_iftest_key);
                                    String network_iftest_off =  getActivity().getResources().getString(R.string.setting_networkiftest_off);

                                    //保存测试开关状态: 关闭
                                    PrefXML.putPref(getActivity(), Const.mysetting,network_iftest_key,network_iftest_off);
                                }})
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // The switch has been checked since the tap; this keeps it
                                    // checked.
                                    network_test_switch.setChecked(true);
                                }
                            });
                    AlertDialog dialog_stop = builder.create();
                    dialog_stop.show();
                }
            }
        });

        //双击清除Channel Log信息
        clear_channel_ll.setOnClickListener(new View.OnClickListener() {
            // Same double-tap rule as for the network-type log, applied to the channel log; both
            // handlers use the same firstTime.
            @Override
            public void onClick(View v) {

                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 500) {
                    Toast.makeText(getActivity(),getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    tv_log_channel.setText("");
                    lin_tv_log_channel = tv_log_channel.getText().toString();
                }
            }
        });

        //视图报表按钮弹出
        viewreport_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database name comes from myApp on each tap, so the report opens the current
                // recording's file.
                DATABASENAME = myApp.getDbName();

                String in_cache_dirString = getActivity().getFilesDir().getPath();
                // The first place looked at is filesDir/Const.dBholder/<name>; when the file is
                // found there, ViewReport receives db_from_now with that path.
                String dBPath_inCacheList = in_cache_dirString + File.separator + Const.dBholder + File.separator + DATABASENAME;//路径
                boolean isdBFileinCache = Utils.fileIsExists(dBPath_inCacheList);

                if (isdBFileinCache){
                    Intent intent = new Intent(getActivity(), ViewReport.class);
                    intent.putExtra("db_from","db_from_now");
                    intent.putExtra("db_name",DATABASENAME);
                    intent.putExtra("db_path",dBPath_inCacheList);
                    startActivity(intent);
                }else {
                    // The fallback is Const.dbPathInStore followed by the name, passed with
                    // db_from_history; when neither file exists, a toast says there is no
                    // database.
                    String dBPath_inStoreList = Const.dbPathInStore + DATABASENAME;//路径
                    boolean isdBFileinStore = Utils.fileIsExists(dBPath_inStoreList);

                    if (isdBFileinStore){
                        Intent intent = new Intent(getActivity(), ViewReport.class);
                        intent.putExtra("db_from","db_from_history");
                        intent.putExtra("db_name",DATABASENAME);
                        intent.putExtra("db_path",dBPath_inStoreList);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.NoDB), Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        //调用存储数据列表
        datalist_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NetWorkTrackBrowse to list stored recordings.
                Intent list_intent = new Intent(getActivity(), NetWorkTrackBrowse.class);
                startActivity(list_intent);
            }
        });

        //调用networktest设置界面
        settings_network_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SettingFragment through an Intent.
                Intent setting_intent = new Intent(getActivity(), SettingFragment.class);
                startActivity(setting_intent);
            }
        });

        //share弹出dialog
        sharedata_btn_ll.setOnClickListener(new View.OnClickListener() {
            // Opens a dialog to choose between sharing the database file and a CSV export; the
            // confirm button then applies the usage limits before sharing.
            @Override
            public void onClick(View v) {

                //根据不同广告等级的用户，是否允许分享或弹出解锁
                int ad_level = Utils.get_ad_level(getActivity());

                // Inflated with no parent, since the dialog attaches it through setView. The
                // ad_level read just before, at tap time, is what the limit checks below use.
                LinearLayout dynamic_sharedata_dialog = (LinearLayout) getLayoutInflater().inflate(R.layout.dialogsharedata,null);
                final RadioButton rb_share_via_csv = dynamic_sharedata_dialog.findViewById(R.id.rb_share_via_csv);
                final RadioButton rb_share_via_db = dynamic_sharedata_dialog.findViewById(R.id.rb_share_via_db);
                final TextView shareAdTv = dynamic_sharedata_dialog.findViewById(R.id.tv_share_ad_dialog);

                // Read from xml_bridge with a default of 1. onCreateView writes 0 there, so unless
                // another writer changes it, the hint depends on ifAllowAd alone.
                int show_in_map = (int) PrefXML.getPref(MyApplication.get(), "xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not",1);
                // 两同时符合，才可来回切换，否则一直显示菜单底下的激励视频
                if(ifAllowAd.getValue(MyApplication.get()) == 1 && !(show_in_map == 1)) {
                    // The ad hint shows only when ifAllowAd returns 1 and the stored value is not
                    // 1.
                    shareAdTv.setVisibility(View.VISIBLE);
                }else {
                    shareAdTv.setVisibility(View.GONE);
                }

                //动态加载布局，弹出对话框，选择分享类型
                AlertDialog dialog_sharedata = new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.dialog_popup_select_share_mothod))
                        .setIcon(android.R.drawable.ic_menu_share)
                        .setView(dynamic_sharedata_dialog)
                        .setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // share_db_allow starts at 1 and drops to 0 only for ava level 1
                                // with the key0007 value at 15 or more, or for level 2 with that
                                // value at 3 or more; level 0 and any other level keep 1. Example:
                                // level 2 with value 3 gives 0, and with value 2 gives 1.
                                int ava_level = Utils.get_ava_level(getActivity());
                                int share_db_allow = 1;//0:已超出试用次数，需要解锁

                                switch (ava_level){
                                    case 0:
                                        share_db_allow = 1;
                                        break;
                                    case 1:
                                        int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0007", 0);
                                        if (see_total_through_uselist_alternative >= 15){
                                            share_db_allow = 0;
                                        }else {
                                            share_db_allow = 1;
                                        }
                                        break;
                                    case 2:
                                        int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0007", 0);
                                        if (total_through_uselist_alternative >= 3){
                                            share_db_allow = 0;
                                        }else {
                                            share_db_allow = 1;
                                        }

                                        break;
                                }

                                // Read when confirm is tapped, so the share uses the database that
                                // is current at that moment.
                                DATABASENAME = myApp.getDbName();

                                String in_cache_dirString = getActivity().getFilesDir().getPath();
                                // The same two locations as the report button, checked cache
                                // first; the two branches below repeat the same database and CSV
                                // logic, each on its own path.
                                String dBPath_inCacheList = in_cache_dirString + File.separator + Const.dBholder + File.separator + DATABASENAME;//路径
                                boolean isdBFileinCache = Utils.fileIsExists(dBPath_inCacheList);

                                // When neither radio button is checked, the confirm button does
                                // nothing beyond computing the limits.
                                if (isdBFileinCache){
                                    //分享DB格式数据
                                    if (rb_share_via_db.isChecked()){
                                        // Sharing is blocked only when the limit is reached and
                                        // ad_level, read when the share button was tapped, is not
                                        // 0; with ad level 0 there is no limit. Example: ava level
                                        // 1, value 15 and ad level 1 bring up the VIP dialog.
                                        if (share_db_allow == 0 && ad_level != 0) {
                                            // Offers Payfor, going back, or the ad request page
                                            // under the neutral button.
                                            android.app.AlertDialog dialog_const_vip_sharedb1 = new android.app.AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                    .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent(getActivity(), Payfor.class);
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            ShowAdRequestPage.load(getActivity());
                                                        }
                                                    })
                                                    .show();
                                        }else {
                                            // Asks for confirmation before sharing the database
                                            // file itself.
                                            android.app.AlertDialog dialog_sharedb1 = new android.app.AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.sharedbtitle))
                                                    .setMessage(getString(R.string.dialog_share_db_network))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                                // A rewarded ad is started, the file is shared, and
                                                                // addUseCount is called with key0007, the key whose
                                                                // value the limit above reads.
                                                                ShowRewardInMenu.showAdStaticInShare(getActivity(), 3,getString(R.string.toast_watch_ad_30s_str));

                                                                Utils.shareFile(getActivity(), dBPath_inCacheList, getString(R.string.sharedbtitle));
                                                                ToolsServer.addUseCount(getContext(),"key0007");
                                                            }
                                                        })
                                                        .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                        }
                                    }
                                    //分享CVS格式数据
                                    else if (rb_share_via_csv.isChecked()){
                                        // The CSV share uses its own key, key0008, with the same
                                        // thresholds as the database share: 15 for level 1 and 3
                                        // for level 2.
                                        int share_csv_allow = 1;//0:已超出试用次数，需要解锁

                                        int get_ava_level = Utils.get_ava_level(getActivity());

                                        switch (get_ava_level){
                                            case 0:
                                                share_csv_allow = 1;
                                                break;
                                            case 1:
                                                int see_csv_allow = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0);
                                                if (see_csv_allow >= 15){
                                                    share_csv_allow = 0;
                                                }else {
                                                    share_csv_allow = 1;
                                                }
                                                break;
                                            case 2:
                                                int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0);
                                                if (total_through_uselist_alternative >= 3){
                                                    share_csv_allow = 0;
                                                }else {
                                                    share_csv_allow = 1;
                                                }
                                        }

                                        // Same rule as for the database share: blocked only when
                                        // the CSV limit is reached and ad_level is not 0.
                                        if (share_csv_allow == 0 && ad_level != 0){
                                            android.app.AlertDialog dialog_const_vip_sharecsv1 = new android.app.AlertDialog.Builder(getContext())
                                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                    .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent(getActivity(), Payfor.class);
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            ShowAdRequestPage.load(getActivity());
                                                        }
                                                    })
                                                    .show();
                                        }else {
                                            // The ad is started, then viewDataToCVSTask exports
                                            // and shares in the background, and addUseCount is
                                            // called with key0008.
                                            ShowRewardInMenu.showAdStaticInShare(getActivity(), 3,getString(R.string.toast_watch_ad_30s_str));
                                            // The arguments are the database path and its file
                                            // name; the task builds the CSV name from the second.
                                            new viewDataToCVSTask().execute(dBPath_inCacheList,DATABASENAME);
                                            ToolsServer.addUseCount(getContext(),"key0008");
                                        }
                                    }
                                }else {

                                    // Fallback location, used when the database is not in the
                                    // files directory.
                                    String dBPath_inStoreList = Const.dbPathInStore + DATABASENAME;
                                    boolean isdBFileinStore = Utils.fileIsExists(dBPath_inStoreList);

                                    if (isdBFileinStore){
                                        //分享DB格式数据
                                        if (rb_share_via_db.isChecked()){
                                            // The same database limit check, applied to the stored
                                            // copy.
                                            if (share_db_allow == 0 && ad_level != 0) {
                                                android.app.AlertDialog dialog_const_vip_sharedb2 = new android.app.AlertDialog.Builder(getContext())
                                                        .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                        .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                        .setIcon(android.R.drawable.ic_dialog_info)
                                                        .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Intent intent = new Intent(getActivity(), Payfor.class);
                                                                startActivity(intent);
                                                            }
                                                        })
                                                        .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface arg0, int arg1) {
                                                                ShowAdRequestPage.load(getActivity());
                                                            }
                                                        })
                                                        .show();
                                            }else {
                                                android.app.AlertDialog dialog_sharedb2 = new android.app.AlertDialog.Builder(getContext())
                                                        .setTitle(getString(R.string.sharedbtitle))
                                                        .setMessage(getString(R.string.dialog_share_db_network))
                                                        .setIcon(android.R.drawable.ic_dialog_info)
                                                        .setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // The same sequence as in the cache branch, sharing
                                                                // the stored path.
                                                                ShowRewardInMenu.showAdStaticInShare(getActivity(), 3,getString(R.string.toast_watch_ad_30s_str));

                                                                Utils.shareFile(getActivity(), dBPath_inStoreList, getString(R.string.sharedbtitle));
                                                                ToolsServer.addUseCount(getContext(),"key0007");
                                                            }
                                                        })
                                                        .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                            }
                                        }
                                        //分享CVS格式数据
                                        else if (rb_share_via_csv.isChecked()){
                                            // The same CSV limit computation as in the cache
                                            // branch.
                                            int share_csv_allow = 1;//0:已超出试用次数，需要解锁

                                            int get_ava_level = Utils.get_ava_level(getActivity());

                                            switch (get_ava_level){
                                                case 0:
                                                    share_csv_allow = 1;
                                                    break;
                                                case 1:
                                                    int see_csv_allow = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0);
                                                    if (see_csv_allow >= 15){
                                                        share_csv_allow = 0;
                                                    }else {
                                                        share_csv_allow = 1;
                                                    }
                                                    break;
                                                case 2:
                                                    int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0008", 0);
                                                    if (total_through_uselist_alternative >= 3){
                                                        share_csv_allow = 0;
                                                    }else {
                                                        share_csv_allow = 1;
                                                    }
                                            }

                                            if (share_csv_allow == 0 && ad_level != 0){
                                                android.app.AlertDialog dialog_const_vip_sharecsv2 = new android.app.AlertDialog.Builder(getContext())
                                                        .setTitle(getString(R.string.str_vip_banner_probation_end))
                                                        .setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
                                                        .setIcon(android.R.drawable.ic_dialog_info)
                                                        .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Intent intent = new Intent(getActivity(), Payfor.class);
                                                                startActivity(intent);
                                                            }
                                                        })
                                                        .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface arg0, int arg1) {
                                                                ShowAdRequestPage.load(getActivity());
                                                            }
                                                        })
                                                        .show();
                                            }else {
                                                ShowRewardInMenu.showAdStaticInShare(getActivity(), 3,getString(R.string.toast_watch_ad_30s_str));
                                                // Exports from the stored copy.
                                                new viewDataToCVSTask().execute(dBPath_inStoreList,DATABASENAME);
                                                ToolsServer.addUseCount(getContext(),"key0008");
                                            }
                                        }
                                    }else {
                                        // Neither location has the file.
                                        Toast.makeText(getActivity(), getResources().getString(R.string.NoDB), Toast.LENGTH_LONG).show();
                                    }
                                }

                        }}).setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only shows a toast.
                                Toast.makeText(getContext(), getString(R.string.toast_dialog_cancel), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .create();
                // Tapping outside does not close the dialog, so it ends only through a button or
                // back.
                dialog_sharedata.setCanceledOnTouchOutside(false);//点击外部无法关闭
                dialog_sharedata.show();

            }
        });

        // Written on each view build; the share dialog reads this key with a default of 1 to
        // decide whether to show its ad hint.
        PrefXML.putPref(getActivity(), "xml_bridge","xml_bridge_xmlchange_ad_reward_show_or_not",0);

        return view;

    }

    /**
     * The record label is the only recording flag here: it holds recording_state after a resume or
     * reTestTask, and other text after a pause or during a save.
     */
    private boolean isRecording() {
        return getString(R.string.recording_state).equals(tv_recordOrStop.getText().toString());
    }

    /**
     * 结束记录
     */
    private void setPauseRecordingState() {

        // Called from onResume, onCreateView and the stop dialog; each call repeats the whole
        // reset, including stopService, whether or not the service was running.
        network_test_switch.setChecked(false); //测试开关
        network_test_switch.setText(getString(R.string.menu_option_test_switch_off));
        network_test_switch.setTextColor(Color.RED);

        mRecordingImage.setImageDrawable(ResourcesCompat.getDrawable (getResources(), R.drawable.ic_stop, null));
        tv_recordOrStop.setText(getString(R.string.stop_state));
        tv_recordOrStop.setTextColor(Color.RED);
        mRecordingImage.clearAnimation();

        Intent intent = new Intent(getActivity(), GoService.class);
        getActivity().stopService(intent);

        //设置已停止信号
        infoNetworkList.clear();

        // The list ends up with one row showing the stop text under the network-type title; the
        // next report with a known type replaces it.
        InfoNetwork info1 = new InfoNetwork();
        info1.setItemName(getString(R.string.networktype_title));
        info1.setItemValue(getString(R.string.stop_infos));
        infoNetworkList.add(info1);

        // Both B values take the stop text, so each log gets one stop entry on the next tick; a
        // repeated call adds nothing, because A will already match.
        networkType_tempB = getString(R.string.stop_infos);
        channel_tempB = getString(R.string.stop_infos);

        // Rebinding makes the list redraw from the refilled infoNetworkList; setHegiht then sizes
        // it to one row.
        lv.setAdapter(myBaseAdapter);
        setHegiht(lv);

        // The chart records 0 and the five values show "-" until readings return.
        signalRealtime = 0;
        tv_signal_one_value.setText("-");
        tv_signal_two_value.setText("-");
        tv_signal_three_value.setText("-");
        tv_signal_four_value.setText("-");
        tv_signal_five_value.setText("-");

        myApp.setRecording(false);

    }



    /**
     * 恢复记录
     */
    private void setResumeRecordingState() {
        // Used when the user turns testing on. Unlike the _no_service variant, it also starts
        // GoService and empties both logs and their cached copies, so a new session starts with
        // blank logs.
        network_test_switch.setChecked(true); //测试开关
        network_test_switch.setText(getString(R.string.menu_option_test_switch));
        network_test_switch.setTextColor(Color.WHITE);

        tv_recordOrStop.setText(getString(R.string.recording_state));
        mRecordingImage.setImageDrawable(ResourcesCompat.getDrawable (getResources(), R.drawable.ic_recording, null));
        tv_recordOrStop.setTextColor(ResourcesCompat.getColor (getResources(),R.color.text_record_color,null));
        mRecordingImage.startAnimation(mRecordingImageAnimation);

        // startService on a service that is already running delivers a new start request rather
        // than creating a second instance.
        Intent intent = new Intent(getActivity(), GoService.class);
        getActivity().startService(intent);

        //清空上一次记录
        tv_log_networktype.setText("");
        lin_tv_log_networktype = tv_log_networktype.getText().toString();//作用是更新历史记录的text
        tv_log_channel.setText("");
        lin_tv_log_channel = tv_log_channel.getText().toString();//作用是更新历史记录的text
    }

    /**
     * 恢复记录 (不涉及到服务操作)
     */
    private void setResumeRecordingState_no_service() {
        // Only brings the switch, label, icon and blink in line with a recording that is already
        // running; the service and the logs are left alone.
        network_test_switch.setChecked(true); //测试开关
        network_test_switch.setText(getString(R.string.menu_option_test_switch));
        network_test_switch.setTextColor(Color.WHITE);

        tv_recordOrStop.setText(getString(R.string.recording_state));
        mRecordingImage.setImageDrawable(ResourcesCompat.getDrawable (getResources(), R.drawable.ic_recording, null));
        tv_recordOrStop.setTextColor(ResourcesCompat.getColor (getResources(),R.color.text_record_color,null));
        mRecordingImage.startAnimation(mRecordingImageAnimation);

    }

    //保存后重新开始记录
    private Runnable reTestTask = new Runnable() {
        // Posted 3 s after a save: sets the label back to recording, starts GoService again and
        // empties both logs. The switch and icon are not touched, since the save path never
        // changed them.
        @Override
        public void run() {
            tv_recordOrStop.setText(getString(R.string.recording_state));
            tv_recordOrStop.setTextColor(ResourcesCompat.getColor (getResources(),R.color.text_record_color,null));

            Intent intent = new Intent(getActivity(), GoService.class);
            getActivity().startService(intent);

            tv_log_networktype.setText("");
            lin_tv_log_networktype = tv_log_networktype.getText().toString();
            tv_log_channel.setText("");
            lin_tv_log_channel = tv_log_channel.getText().toString();
        }
    };

    //检查测试开关是否开启的方法
    private Runnable testSwitchTask = new Runnable() {
        // Reposts itself every 5 s for as long as it stays on the Handler; onPause, the switch tap
        // and onDestroy remove it.
        @Override
        public void run() {
            // Reposting first keeps the chain alive even when the switch is already on and nothing
            // else happens.
            handler.postDelayed(this,5000);
            // Only while testing is off does the switch row shake and a toast ask the user to turn
            // it on.
            if (!network_test_switch.isChecked()){
                //抖动提示打开开关
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_checkbox_shake);
                ll_network_test_switch.startAnimation(animation);
                Toast toast = Toast.makeText(getActivity(),getString(R.string.toast_note_trun_on), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    };


    //每秒刷新信号图表、日志和报警
    private Runnable signalTask = new Runnable() {
        // These are fields of the Runnable, so the counts persist between ticks; they pace the
        // toasts of the band alarm and the channel-range alarm, which sound on every matching
        // tick.
        int arfcn_toast_count = 0;
        int band_toast_count = 0;

        @Override
        public void run() {
            // Posting first gives a tick close to every second, measured from the start of each
            // run.
            handler.postDelayed(this, 1000);
            // One sample per tick. Example: after 61 ticks the list holds 61 values, so the oldest
            // is removed and 60 remain, covering the last minute.
            signalListRealtime.add(signalRealtime);
            if (signalListRealtime.size() > 60) {
                signalListRealtime.remove(0);
            }

            // Rebuilds the chart data from the window and redraws the chart.
            setData(signalListRealtime);
            chart.invalidate();

            // Logs a network-type change once: after logging, A equals B until a report or a stop
            // path brings a different value.
            if (!networkType_tempA.equals(networkType_tempB)) {
                networkType_tempA = networkType_tempB;
                logTextNetworkType(tv_log_networktype,mScrollView_log_networktype,networkType_tempB);
                lin_tv_log_networktype = tv_log_networktype.getText().toString();

                // The default is empty, so the alarm stays off unless the setting holds the on
                // value.
                String alram_networktype = prefs.getString(getResources().getString(R.string.setting_networktype_alarm_key),"");

                if (alram_networktype.equals(getResources().getString(R.string.setting_networktype_alarm_on_value))){
                    soundPool.load(getActivity(),R.raw.max, 1);
                    // The play arguments are the sound id, left and right volume, priority, loop
                    // count and rate; loop 2 plays three times, at 1.5 times normal speed.
                    soundPool_id = soundPool.play(1,1,1,0,2,1.5f);
                    Toast.makeText(getActivity(),getResources().getString(R.string.networktypealarm_toast_str), Toast.LENGTH_LONG).show();
                }
            }

            // The same one-entry-per-change rule applies to the channel text, which changes when
            // the channel, the band text or the stop state changes.
            if (!channel_tempA.equals(channel_tempB)) {
                channel_tempA = channel_tempB;
                logTextNetworkType(tv_log_channel,mScrollView_log_channel,channel_tempB);
                lin_tv_log_channel = tv_log_channel.getText().toString();

                String alram_arfcn_type = prefs.getString(getResources().getString(R.string.setting_arfcn_alarm_key),"");

                if (alram_arfcn_type.equals(getResources().getString(R.string.setting_arfcn_alarm_on_value))){
                    soundPool.load(getActivity(),R.raw.max, 1);
                    // Loop 1 plays twice, at double speed.
                    soundPool_id = soundPool.play(1,1,1,0,1,2.0f);
                    Toast.makeText(getActivity(),getResources().getString(R.string.arfcnalarm_toast_str), Toast.LENGTH_LONG).show();
                }
            }

            //当前频带等于设置的频带时报警
            String band_alarm_type = prefs.getString(getResources().getString(R.string.setting_band_key),"");
            // band_alarm_temp is null until a report carries a band. String.equals(null) is false,
            // so the && stops before band_alarm_temp.equals is reached. An empty band never
            // matches.
            if (band_alarm_type.equals(band_alarm_temp)&&!band_alarm_temp.equals("")){
                soundPool.load(getActivity(),R.raw.max, 1);
                // Unlike the change alarms, this one sounds on every tick while the band matches,
                // once each time, at half speed.
                soundPool_id = soundPool.play(1,1,1,0,0,0.5f);

                // Toast pacing: the count is tested before it is increased. Starting from 0, the
                // toast comes on the 5th matching tick (count 4); the count then becomes 1, and
                // the next toast follows 4 ticks later. The count is kept when the band stops
                // matching.
                if (band_toast_count>3){
                    Toast.makeText(getActivity(),getResources().getString(R.string.bandalarm_toast_str)+band_alarm_temp, Toast.LENGTH_SHORT).show();
                    band_toast_count = 0;

                }
                band_toast_count = band_toast_count + 1;
            }


            //信道在设定范围内时报警
            String arfcn_alarm_key = prefs.getString(getResources().getString(R.string.arfcnValuealarm_preference_key),"");
            // Range alarm, checked only when the setting holds the on value.
            if (arfcn_alarm_key.equals(getContext().getResources().getString(R.string.pref_arfcnValuealarm_alarm_on_value))) {


                try {
                    // Both limits are parsed every tick. A non-numeric setting, or an
                    // arfcn_alarm_temp that is not an integer, throws NumberFormatException and
                    // skips the alarm for that tick.
                    int arfcn_mix = Integer.parseInt(prefs.getString(getResources().getString(R.string.arfcnValuealarm_mix_key), Const.zero_str));

                    int arfcn_max = Integer.parseInt(prefs.getString(getResources().getString(R.string.arfcnValuealarm_max_key), Const.zero_str));

                    int arfcn_alarm_int = Integer.parseInt(arfcn_alarm_temp);

                    // Both ends are inclusive. Example: limits 100 and 200 sound for 100, 150 and
                    // 200 but not for 201; with the limits stored the other way round, 200 and
                    // 100, no value matches.
                    if (arfcn_alarm_int >= arfcn_mix && arfcn_alarm_int <= arfcn_max) {
                        soundPool.load(getActivity(), R.raw.max, 1);
                        soundPool_id = soundPool.play(1, 1, 1, 0, 0, 2.0f);

                        // The same pacing with a higher bar: the first toast comes on the 7th
                        // matching tick (count 6), and later ones every 6 ticks.
                        if (arfcn_toast_count > 5) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.arfcnValuealarm_toast_str) + "(" + arfcn_mix + "-" + arfcn_max + ")", Toast.LENGTH_SHORT).show();
                            arfcn_toast_count = 0;
                        }

                        arfcn_toast_count = arfcn_toast_count + 1;
                    }
                }catch (NumberFormatException e){
                    // A bad number is printed, and the tick goes on to the VIP check.
                    e.printStackTrace();
                }
            }

            //需要VIP时显示VIP入口
            if (show_vip_require && ll_dong_vip_banner.getVisibility() == View.GONE){
                // Shown once, when the banner goes from hidden to visible; this Runnable never
                // hides it again, and onResume does so when the levels allow.
                ll_dong_vip_banner.setVisibility(View.VISIBLE);

                // The ad-free unlock row follows ifAllowAd at the moment the banner appears.
                if (ifAllowAd.getValue(getActivity()) == 1){
                    ll_ad_free_unlock_dong.setVisibility(View.VISIBLE);
                }else {
                    ll_ad_free_unlock_dong.setVisibility(View.GONE);
                }
            }

        }
    };




    /**
     * Sets up the chart as a display-only view: fixed axes from 0 to 60 on x and from -120 to -40
     * on y, no right axis, and three labelled dashed lines on x. It must run before any setData
     * call.
     */
    private void initChart() {
        chart = view.findViewById(R.id.linechart_signal);

        // No description text.
        chart.getDescription().setEnabled(false);//右下角说明'description'

        // Touch is off, so the chart only displays data.
        chart.setTouchEnabled(false);//单击触摸图表

        // enable scaling and dragging
        chart.setDragEnabled(false);//拖动图表
        chart.setScaleEnabled(false);//比例尺功能
        chart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);//触摸X轴放大缩小

        // set an alternative background color
        chart.setBackgroundColor(Color.LTGRAY);

        // An empty LineData is set so the legend can be styled now; setData replaces it on every
        // tick.
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(Color.DKGRAY);

        XAxis x = chart.getXAxis();
        x.setTextColor(Color.LTGRAY);

        // x runs from 0 to 60, matching the 60-sample window; setData puts the newest sample at 0.
        x.setAxisMaximum(60f);
        x.setAxisMinimum(0f);

        x.setDrawGridLines(false);
        x.setAvoidFirstLastClipping(true);
        x.setEnabled(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.DKGRAY);

        // y is fixed to -120..-40, so readings outside that range, including the 0 recorded while
        // stopped, fall outside the plot area.
        leftAxis.setAxisMaximum(-40f);//设置y最大值, 需要大于所设置的y轴其他参考线
        leftAxis.setAxisMinimum(-120f);//设置y最小值

        // Four labels over the 80-unit range.
        leftAxis.setLabelCount(4);

        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = chart.getAxisRight();

        // Only the left axis is drawn.
        rightAxis.setEnabled(false);

        // Three vertical lines at x 0, 26 and 59, with texts taken from resources. Since x counts
        // seconds back from the newest sample, they mark fixed ages within the window.
        LimitLine llXAxis = new LimitLine(0f, getString(R.string.linechart_limitline_desc1));
        llXAxis.setLineWidth(2f);
        llXAxis.enableDashedLine(0f,40f,0f);
        // The labels at 0 and 26 sit to the right of their lines; the one at 59, near the right
        // edge, sits to the left so that it stays inside the chart.
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(9f);
        llXAxis.setTextColor(Color.DKGRAY);

        x.addLimitLine(llXAxis);

        LimitLine llXAxis1 = new LimitLine(26f, getString(R.string.linechart_limitline_desc2));
        llXAxis1.setLineWidth(2f);
        llXAxis1.enableDashedLine(0f,40f,0f);
        llXAxis1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis1.setTextSize(9f);
        llXAxis1.setTextColor(Color.DKGRAY);
        
        x.addLimitLine(llXAxis1);

        LimitLine llXAxis2 = new LimitLine(59f, getString(R.string.linechart_limitline_desc3));
        llXAxis2.setLineWidth(2f);
        llXAxis2.enableDashedLine(0f,40f,0f);
        llXAxis2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        llXAxis2.setTextSize(9f);
        llXAxis2.setTextColor(Color.DKGRAY);

        x.addLimitLine(llXAxis2);

    }

    /**
     * Turns the window into entries whose x is the age in seconds: index i gets x = size - i - 1,
     * so the newest value sits at 0. Example with the three values -90, -95, -100, oldest first: i
     * = 2 gives (0, -100), i = 1 gives (1, -95), and i = 0 gives (2, -90).
     */
    private void setData(ArrayList<Integer> values) {

        ArrayList<Entry> yVals = new ArrayList<>();
        for (int i = values.size()-1; i >= 0; i--) {
            int ssRsrp = values.get(i);
            float x = values.size()-i-1;
            yVals.add(new Entry(x, ssRsrp));
        }

        // The loop already yields ascending x, and the chart library expects entries sorted by x;
        // the sort keeps that true even if the loop changes.
        Collections.sort(yVals, new EntryXComparator());

        // The dataset label reads RSRP whichever reading feeds signalRealtime.
        LineDataSet set1 = new LineDataSet(yVals, "RSRP");

        set1.setLineWidth(2f);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setColor(Color.RED);

        LineData data = new LineData(set1);

        // Replaces the previous data object; chart.invalidate in signalTask then draws it.
        chart.setData(data);

    }

    /**
     * Converts dp to pixels, rounding half up. Example: at density 1.5, 7 dp gives 10.5 + 0.5 =
     * 11.0, so 11; at density 2.75, 20 dp gives 55.5, truncated to 55.
     */
    public int Dp2Px(float pDpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pDpValue * scale + 0.5f);
    }

    /**
     * Sets the list height to the row count times (20 dp + divider height), without measuring the
     * rows. Example: density 3 and a 1 px divider give 61 px per row, so 5 rows make 305 px; with
     * no rows the height is 0.
     */
    public void setHegiht(ListView lv) {
        ListAdapter listAdapter = lv.getAdapter();
        // Without an adapter there is nothing to size, and the layout is left as it was.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            int                    dp  = Dp2Px(20);
            totalHeight += dp + lv.getDividerHeight();
        }

        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = totalHeight;
        lv.setLayoutParams(params);
    }


    /**
     * Handles one report map. It updates the error banner, may stop early on empty cell info,
     * fills the five signal slots and signalRealtime from the signal keys, and, when a network
     * type is present, rebuilds the cell-info list and updates the staging fields that signalTask
     * logs and checks for alarms. Keys absent from the map leave the matching view or field as it
     * was.
     */
    @Override
    public void onNetInfoReceived(HashMap<String, String> infos) {
        //打开设置的时候，由于Fragment变化，无法获取主体的Activity，因此判空，不做任何处理
        if (this.getActivity() == null){
            // Reports that arrive while the fragment has no activity are dropped, since getString
            // and the application cast below need one.
            return;
        }

        ll_dong = (LinearLayout) view.findViewById(R.id.ll_dong);

        // Only the presence of the key counts, whatever its value.
        String ssServiceState_error = infos.get("ServiceState_error");
        if (ssServiceState_error != null) {
            // The banner is shown only while MyApplication reports that the app is not in the
            // background; once the key is absent, the banner is hidden again.
            if (!((MyApplication) this.getActivity().getApplication()).isBackground() && ll_dong_net_warn.getVisibility() == View.GONE) {
                ll_dong_net_warn.setVisibility(View.VISIBLE);
            }
        } else {
            if (ll_dong_net_warn.getVisibility() == View.VISIBLE) {
                ll_dong_net_warn.setVisibility(View.GONE);
            }
        }

        String ssCellInfolist = infos.get("cellinfo");
        if (ssCellInfolist != null){
            // "n" and "" both end the report here, before any signal or list update; in the
            // background, a toast explains that cell info can't be read. A map without the
            // cellinfo key carries on.
            if (ssCellInfolist.equals("n")){
                if (((MyApplication) this.getActivity().getApplication()).isBackground()){
                    Toast.makeText(getActivity(), getString(R.string.toast_background_unable_getcellinfo), Toast.LENGTH_LONG).show();
                }
                return;
            }


            // The empty string is handled exactly like "n".
            if (ssCellInfolist.equals("")){
                if (((MyApplication) this.getActivity().getApplication()).isBackground()){
                    Toast.makeText(getActivity(), getString(R.string.toast_background_unable_getcellinfo), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }

        // Each signal key is optional; a slot whose key is absent keeps what an earlier report put
        // there.
        String ssRsrp = infos.get("ssRsrp");
        String ssRsrq = infos.get("ssRsrq");
        String lte_rsrp = infos.get("lte_rsrp");
        String lte_rsrq = infos.get("lte_rsrq");
        String lte_sinr = infos.get("lte_sinr");
        String lte_rssi = infos.get("lte_rssi");
        String gsm_rsrp = infos.get("gsm_rsrp");
        String wcdma_rsrp = infos.get("wcdma_rsrp");

        String cdma_3g_dbm = infos.get("cdma_3g_dbm");
        String cdma_3g_ecio = infos.get("cdma_3g_ecio");
        String evdo_dbm = infos.get("evdo_dbm");
        String evdo_ecio = infos.get("evdo_ecio");
        String evdo_snr = infos.get("evdo_snr");
        String cdma_2g_dbm = infos.get("cdma_2g_dbm");
        String cdma_2g_ecio = infos.get("cdma_2g_ecio");

        //根据上面的值根据不同数据类型显示不同布局
        if (ssRsrp != null){
            // The signal values must be integer strings, because Integer.parseInt throws
            // NumberFormatException otherwise. The blocks run in this order, so when several
            // primary values arrive together, the last one parsed sets signalRealtime.
            signalRealtime = Integer.parseInt(ssRsrp);

            // A slot's view is touched only when its cached flag differs, and the flag is kept for
            // onCreateView.
            if (setVisibility_signal_one_dynamic_ll == View.GONE){
                setVisibility_signal_one_dynamic_ll = View.VISIBLE;
                signal_one_dynamic_ll.setVisibility(View.VISIBLE);
            }

            // An ssRsrp report hides slots three to five, which LTE SINR and RSSI, GSM, WCDMA and
            // EVDO use; slot two is left to the ssRsrq key.
            if (setVisibility_signal_three_dynamic_ll == View.VISIBLE){
                setVisibility_signal_three_dynamic_ll = View.GONE;
                signal_three_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_four_dynamic_ll == View.VISIBLE){
                setVisibility_signal_four_dynamic_ll = View.GONE;
                signal_four_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_five_dynamic_ll == View.VISIBLE){
                setVisibility_signal_five_dynamic_ll = View.GONE;
                signal_five_dynamic_ll.setVisibility(View.GONE);
            }

            // Slot one's label is set on every report, since another technology may have used the
            // slot with a different label.
            tv_signal_one.setText("RSRP");
            tv_signal_one_value.setText(ssRsrp);
        }
        if (ssRsrq != null){

            // 5G RSRQ goes into slot two.
            if (setVisibility_signal_two_dynamic_ll == View.GONE){
                setVisibility_signal_two_dynamic_ll = View.VISIBLE;
                signal_two_dynamic_ll.setVisibility(View.VISIBLE);
            }

            tv_signal_two.setText("RSRQ");
            tv_signal_two_value.setText(ssRsrq);
        }
        if (lte_rsrp != null){
            // LTE shares slots one and two with 5G and hides only slot five, leaving three and
            // four to lte_sinr and lte_rssi.
            signalRealtime = Integer.parseInt(lte_rsrp);

            if (setVisibility_signal_one_dynamic_ll == View.GONE){
                setVisibility_signal_one_dynamic_ll = View.VISIBLE;
                signal_one_dynamic_ll.setVisibility(View.VISIBLE);
            }

            if (setVisibility_signal_five_dynamic_ll == View.VISIBLE){
                setVisibility_signal_five_dynamic_ll = View.GONE;
                signal_five_dynamic_ll.setVisibility(View.GONE);
            }

            tv_signal_one.setText("RSRP");
            tv_signal_one_value.setText(lte_rsrp);
        }
        if (lte_rsrq != null){

            if (setVisibility_signal_two_dynamic_ll == View.GONE){
                setVisibility_signal_two_dynamic_ll = View.VISIBLE;
                signal_two_dynamic_ll.setVisibility(View.VISIBLE);
            }

            tv_signal_two.setText("RSRQ");
            tv_signal_two_value.setText(lte_rsrq);
        }
        if (lte_sinr != null){

            // LTE SINR goes into slot three.
            if (setVisibility_signal_three_dynamic_ll == View.GONE){
                setVisibility_signal_three_dynamic_ll = View.VISIBLE;
                signal_three_dynamic_ll.setVisibility(View.VISIBLE);
            }

            tv_signal_three.setText("SINR");
            tv_signal_three_value.setText(lte_sinr);
        }
        if (lte_rssi != null){

            // LTE RSSI goes into slot four.
            if (setVisibility_signal_four_dynamic_ll == View.GONE){
                setVisibility_signal_four_dynamic_ll = View.VISIBLE;
                signal_four_dynamic_ll.setVisibility(View.VISIBLE);
            }

            tv_signal_four.setText("RSSI");
            tv_signal_four_value.setText(lte_rssi);
        }
        if (gsm_rsrp != null){
            // GSM uses slot five alone and hides slots one to four. Because this block runs after
            // the 5G and LTE blocks, a map holding both LTE and GSM keys ends with only slot five
            // visible and signalRealtime taken from gsm_rsrp.
            signalRealtime = Integer.parseInt(gsm_rsrp);

            if (setVisibility_signal_five_dynamic_ll == View.GONE){
                setVisibility_signal_five_dynamic_ll = View.VISIBLE;
                signal_five_dynamic_ll.setVisibility(View.VISIBLE);
            }

            if (setVisibility_signal_one_dynamic_ll == View.VISIBLE){
                setVisibility_signal_one_dynamic_ll = View.GONE;
                signal_one_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_two_dynamic_ll == View.VISIBLE){
                setVisibility_signal_two_dynamic_ll = View.GONE;
                signal_two_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_three_dynamic_ll == View.VISIBLE){
                setVisibility_signal_three_dynamic_ll = View.GONE;
                signal_three_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_four_dynamic_ll == View.VISIBLE){
                setVisibility_signal_four_dynamic_ll = View.GONE;
                signal_four_dynamic_ll.setVisibility(View.GONE);
            }

            // GSM's reading is labelled RxLEV.
            tv_signal_five.setText("RxLEV");
            tv_signal_five_value.setText(gsm_rsrp);
        }
        if (wcdma_rsrp != null){
            // WCDMA reuses slot five with the same RxLEV label as GSM and hides the other four
            // slots.
            signalRealtime = Integer.parseInt(wcdma_rsrp);

            if (setVisibility_signal_five_dynamic_ll == View.GONE){
                setVisibility_signal_five_dynamic_ll = View.VISIBLE;
                signal_five_dynamic_ll.setVisibility(View.VISIBLE);
            }

            if (setVisibility_signal_one_dynamic_ll == View.VISIBLE){
                setVisibility_signal_one_dynamic_ll = View.GONE;
                signal_one_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_two_dynamic_ll == View.VISIBLE){
                setVisibility_signal_two_dynamic_ll = View.GONE;
                signal_two_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_three_dynamic_ll == View.VISIBLE){
                setVisibility_signal_three_dynamic_ll = View.GONE;
                signal_three_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_four_dynamic_ll == View.VISIBLE){
                setVisibility_signal_four_dynamic_ll = View.GONE;
                signal_four_dynamic_ll.setVisibility(View.GONE);
            }

            tv_signal_five.setText("RxLEV");
            tv_signal_five_value.setText(wcdma_rsrp);
        }

        //cdma
        if (cdma_3g_dbm != null){
            // CDMA 3G fills slots one and two with DBM and ECIO and hides nothing, since the EVDO
            // keys fill slots three to five.
            signalRealtime = Integer.parseInt(cdma_3g_dbm);

            if (setVisibility_signal_one_dynamic_ll == View.GONE){
                setVisibility_signal_one_dynamic_ll = View.VISIBLE;
                signal_one_dynamic_ll.setVisibility(View.VISIBLE);
            }

            // The \n splits the label over two lines.
            tv_signal_one.setText("CDMA\nDBM");
            tv_signal_one_value.setText(cdma_3g_dbm);
        }
        if (cdma_3g_ecio != null){

            if (setVisibility_signal_two_dynamic_ll == View.GONE){
                setVisibility_signal_two_dynamic_ll = View.VISIBLE;
                signal_two_dynamic_ll.setVisibility(View.VISIBLE);
            }

            tv_signal_two.setText("CDMA\nECIO");
            tv_signal_two_value.setText(cdma_3g_ecio);
        }
        if (evdo_dbm != null){

            // EVDO DBM goes into slot three.
            if (setVisibility_signal_three_dynamic_ll == View.GONE){
                setVisibility_signal_three_dynamic_ll = View.VISIBLE;
                signal_three_dynamic_ll.setVisibility(View.VISIBLE);
            }

            tv_signal_three.setText("EVDO\nDBM");
            tv_signal_three_value.setText(evdo_dbm);
        }
        if (evdo_ecio != null){

            // EVDO ECIO goes into slot four.
            if (setVisibility_signal_four_dynamic_ll == View.GONE){
                setVisibility_signal_four_dynamic_ll = View.VISIBLE;
                signal_four_dynamic_ll.setVisibility(View.VISIBLE);
            }

            tv_signal_four.setText("EVDO\nECIO");
            tv_signal_four_value.setText(evdo_ecio);
        }
        if (evdo_snr != null){

            // EVDO SINR goes into slot five, taken from evdo_snr.
            if (setVisibility_signal_five_dynamic_ll == View.GONE){
                setVisibility_signal_five_dynamic_ll = View.VISIBLE;
                signal_five_dynamic_ll.setVisibility(View.VISIBLE);
            }

            tv_signal_five.setText("EVDO\nSINR");
            tv_signal_five_value.setText(evdo_snr);
        }
        if (cdma_2g_dbm != null){
            // CDMA 2G keeps slots one and two and hides three to five, so EVDO values from an
            // earlier report don't linger.
            signalRealtime = Integer.parseInt(cdma_2g_dbm);


            if (setVisibility_signal_one_dynamic_ll == View.GONE){
                setVisibility_signal_one_dynamic_ll = View.VISIBLE;
                signal_one_dynamic_ll.setVisibility(View.VISIBLE);
            }

            if (setVisibility_signal_three_dynamic_ll == View.VISIBLE){
                setVisibility_signal_three_dynamic_ll = View.GONE;
                signal_three_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_four_dynamic_ll == View.VISIBLE){
                setVisibility_signal_four_dynamic_ll = View.GONE;
                signal_four_dynamic_ll.setVisibility(View.GONE);
            }

            if (setVisibility_signal_five_dynamic_ll == View.VISIBLE){
                setVisibility_signal_five_dynamic_ll = View.GONE;
                signal_five_dynamic_ll.setVisibility(View.GONE);
            }



            tv_signal_one.setText("CDMA\nDBM");
            tv_signal_one_value.setText(cdma_2g_dbm);
        }
        if (cdma_2g_ecio != null){

            // CDMA 2G ECIO goes into slot two.
            if (setVisibility_signal_two_dynamic_ll == View.GONE){
                setVisibility_signal_two_dynamic_ll = View.VISIBLE;
                signal_two_dynamic_ll.setVisibility(View.VISIBLE);
            }

            tv_signal_two.setText("CDMA\nECIO");
            tv_signal_two_value.setText(cdma_2g_ecio);
        }





        // Without a networktype key, the list, the log staging fields and the alarm inputs keep
        // their previous values; only the signal slots above change.
        String networktype = infos.get("networktype");
        if (networktype != null) {
            // The list is rebuilt from scratch for each report that carries a type; for a type
            // none of the branches below names, it stays empty apart from the staging field
            // update.
            infoNetworkList.clear();

            // The raw type goes to the log staging field, and signalTask logs it only if it
            // differs from the last logged type. For out_of_service it is overwritten below with
            // display text.
            networkType_tempB = networktype;

            // Each branch starts with a type row, then adds operator rows without limits, then the
            // gated rows; only the 5G, 4G, WCDMA and GSM branches update the channel text and band
            // fields.
            if (networktype.equals("NR")) {
                InfoNetwork info1 = new InfoNetwork();
                info1.setItemName(getString(R.string.networktype_title));
                // Shown as "5G - NR".
                info1.setItemValue("5G - " + networktype);
                infoNetworkList.add(info1);

                // The operator-name and mcc_mnc rows are added without the usage gate in every
                // branch.
                String operator_name = infos.get("operator_name");
                if (operator_name != null) {
                    InfoNetwork info2 = new InfoNetwork();
                    info2.setItemName(getString(R.string.operater_name_title));
                    info2.setItemValue(operator_name);
                    infoNetworkList.add(info2);
                }

                String mcc_mnc = infos.get("mcc_mnc");
                if (mcc_mnc != null) {
                    InfoNetwork info3 = new InfoNetwork();
                    info3.setItemName(getString(R.string.operater_title));
                    info3.setItemValue(mcc_mnc);
                    infoNetworkList.add(info3);
                }

                // The gated-row pattern, repeated for every cell identifier and channel row below:
                // the row shows the raw value unless the isGooglePoint/key0001 value has reached
                // the threshold for the ava level and the ad level is 1, in which case it shows
                // the Lock text and sets show_vip_require.
                String pci = infos.get("pci");
                if (pci != null) {
                    InfoNetwork info4 = new InfoNetwork();
                    info4.setItemName(getString(R.string.pci_title));

                    // The levels and the stored value are read again for each row, from the same
                    // sources each time.
                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        // Level 0, and any level other than 1 and 2, lands here: the value shows
                        // and the VIP flag is cleared.
                        default:
                            info4.setItemValue(pci);
                            show_vip_require = false;
                            break;
                        // Level 1 allows values up to 19; a stored value of 20 or more brings the
                        // ad level into play.
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                // Ad level 1 locks the row and ad level 0 shows the value; any
                                // other ad level sets neither the value nor the flag for this row.
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(pci);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(pci);
                                show_vip_require = false;
                            }
                            break;
                        // Level 2 has the lower threshold of 5. Example: value 5 with ad level 1
                        // locks the row and sets the flag; value 4 shows the PCI.
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(pci);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(pci);
                                show_vip_require = false;
                            }
                            break;
                    }



                    // Rows are added in the order written, which is the order they are shown.
                    infoNetworkList.add(info4);
                }

                // NCI row, under the same gate. Every gated row in one report reads the same
                // stored values, so they agree on show_vip_require, and the last one written
                // decides its final value.
                String nci = infos.get("nci");
                if (nci != null) {
                    InfoNetwork info5 = new InfoNetwork();
                    info5.setItemName(getString(R.string.nci_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info5.setItemValue(nci);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(nci);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(nci);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(nci);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(nci);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info5);
                }

                // ARFCN row; besides the row itself, the gate decides what goes into channel_temp
                // and so into the channel log.
                String arfcn = infos.get("arfcn");
                if (arfcn != null) {
                    InfoNetwork info6 = new InfoNetwork();
                    info6.setItemName(getString(R.string.arfcn_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info6.setItemValue(arfcn);
                            // The raw channel becomes the base of the channel log text.
                            channel_temp = arfcn;
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        // When the row is locked, the Lock text goes into the
                                        // channel log too, so the log shows no channel number.
                                        channel_temp = getString(R.string.Lock);
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(arfcn);
                                        channel_temp = arfcn;
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(arfcn);
                                channel_temp = arfcn;
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        channel_temp = getString(R.string.Lock);
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(arfcn);
                                        channel_temp = arfcn;
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(arfcn);
                                channel_temp = arfcn;
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info6);

                    // The alarm input keeps the raw arfcn even when the row is locked.
                    arfcn_alarm_temp = arfcn;
                }

                // Frequency row with a " MHz" suffix, for example "3500 MHz".
                String freq = infos.get("freq");
                if (freq != null) {
                    InfoNetwork info7 = new InfoNetwork();
                    info7.setItemName(getString(R.string.freq_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info7.setItemValue(freq + " MHz");
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(freq + " MHz");
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(freq + " MHz");
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(freq + " MHz");
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(freq + " MHz");
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info7);
                }

                // band and duplex together give "band duplex", band alone gives just the band, and
                // duplex without band adds no row.
                String band = infos.get("band");
                String duplex = infos.get("duplex");

                if (band != null && duplex != null) {
                    InfoNetwork info8 = new InfoNetwork();
                    info8.setItemName(getString(R.string.band_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info8.setItemValue(band + " " + duplex);
                            // band_temp is the suffix of the channel log text: band 78 with duplex
                            // TDD gives "(5G Band:78 TDD)".
                            band_temp = "(5G Band:" + band + " " + duplex + ")";
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info8.setItemValue(getString(R.string.Lock));
                                        // A locked row still writes a suffix, with the Lock text
                                        // in place of band and duplex.
                                        band_temp = "(5G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info8.setItemValue(band + " " + duplex);
                                        band_temp = "(5G Band:" + band + " " + duplex + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info8.setItemValue(band + " " + duplex);
                                band_temp = "(5G Band:" + band + " " + duplex + ")";
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info8.setItemValue(getString(R.string.Lock));
                                        band_temp = "(5G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info8.setItemValue(band + " " + duplex);
                                        band_temp = "(5G Band:" + band + " " + duplex + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info8.setItemValue(band + " " + duplex);
                                band_temp = "(5G Band:" + band + " " + duplex + ")";
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info8);
                } else if (band != null) {
                    InfoNetwork info9 = new InfoNetwork();
                    info9.setItemName(getString(R.string.band_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info9.setItemValue(band);
                            band_temp = "(5G Band:" + band + ")";
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info9.setItemValue(getString(R.string.Lock));
                                        band_temp = "(5G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info9.setItemValue(band);
                                        band_temp = "(5G Band:" + band + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info9.setItemValue(band);
                                band_temp = "(5G Band:" + band + ")";
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info9.setItemValue(getString(R.string.Lock));
                                        band_temp = "(5G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info9.setItemValue(band);
                                        band_temp = "(5G Band:" + band + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info9.setItemValue(band);
                                band_temp = "(5G Band:" + band + ")";
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info9);
                }

                // The band alarm compares the raw band with the stored setting, whether or not the
                // row is locked.
                if (band != null) {
                    band_alarm_temp = band;
                }

                // The channel log text joins the two carried values. Example: channel 627264 with
                // "(5G Band:78 TDD)" gives "627264(5G Band:78 TDD)", which signalTask logs once
                // when it differs from the last logged text.
                channel_tempB = channel_temp + band_temp;

                // Rebinding redraws the list from infoNetworkList, and setHegiht sizes it to the
                // new row count.
                lv.setAdapter(myBaseAdapter);
                setHegiht(lv);

            } else if (networktype.equals("LTE")) {

                // The LTE rows follow the same order and gate as the 5G ones, with TAC, ECI and
                // bandwidth in place of NCI.
                InfoNetwork info1 = new InfoNetwork();
                info1.setItemName(getString(R.string.networktype_title));
                // Shown as "4G - LTE".
                info1.setItemValue("4G - " + networktype);
                infoNetworkList.add(info1);

                String operator_name = infos.get("operator_name");
                if (operator_name != null) {
                    InfoNetwork info2 = new InfoNetwork();
                    info2.setItemName(getString(R.string.operater_name_title));
                    info2.setItemValue(operator_name);
                    infoNetworkList.add(info2);
                }

                String mcc_mnc = infos.get("mcc_mnc");
                if (mcc_mnc != null) {
                    InfoNetwork info3 = new InfoNetwork();
                    info3.setItemName(getString(R.string.operater_title));
                    info3.setItemValue(mcc_mnc);
                    infoNetworkList.add(info3);
                }

                // TAC row, gated like the others.
                String tac = infos.get("tac");
                if (tac != null) {
                    InfoNetwork info4 = new InfoNetwork();
                    info4.setItemName(getString(R.string.tac_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info4.setItemValue(tac);
                            show_vip_require = false;
                            break;
                        case 1:
                            // Level 1 again uses 20. Example: value 20 with ad level 0 still shows
                            // the TAC and clears the flag.
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(tac);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(tac);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(tac);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(tac);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info4);
                }

                // PCI row for LTE.
                String pci = infos.get("pci");
                if (pci != null) {
                    InfoNetwork info5 = new InfoNetwork();
                    info5.setItemName(getString(R.string.pci_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info5.setItemValue(pci);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(pci);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(pci);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(pci);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(pci);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info5);
                }

                // ECI row.
                String eci = infos.get("eci");
                if (eci != null) {
                    InfoNetwork info6 = new InfoNetwork();
                    info6.setItemName(getString(R.string.eci_title));
                    // The raw value is set before the gate, so here an ad level other than 0 or 1
                    // leaves the raw ECI showing, whereas the other rows are left with no value.
                    info6.setItemValue(eci);

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info6.setItemValue(eci);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(eci);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(eci);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(eci);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(eci);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info6);
                }

                // Bandwidth row with " MHz", for example "20 MHz".
                String bandwidth = infos.get("bandwidth");
                if (bandwidth != null) {
                    InfoNetwork info7 = new InfoNetwork();
                    info7.setItemName(getString(R.string.bandwidth_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info7.setItemValue(bandwidth + " MHz");
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(bandwidth + " MHz");
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(bandwidth + " MHz");
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(bandwidth + " MHz");
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(bandwidth + " MHz");
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info7);
                }

                // LTE ARFCN row; it feeds channel_temp and arfcn_alarm_temp as in the 5G branch.
                String arfcn = infos.get("arfcn");


                if (arfcn != null) {
                    InfoNetwork info6 = new InfoNetwork();
                    info6.setItemName(getString(R.string.arfcn_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info6.setItemValue(arfcn);
                            channel_temp = arfcn;
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        channel_temp = getString(R.string.Lock);
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(arfcn);
                                        channel_temp = arfcn;
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(arfcn);
                                channel_temp = arfcn;
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        channel_temp = getString(R.string.Lock);
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(arfcn);
                                        channel_temp = arfcn;
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(arfcn);
                                channel_temp = arfcn;
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info6);

                    arfcn_alarm_temp = arfcn;
                }

                // LTE frequency row with " MHz".
                String freq = infos.get("freq");
                if (freq != null) {
                    InfoNetwork info7 = new InfoNetwork();
                    info7.setItemName(getString(R.string.freq_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info7.setItemValue(freq + " MHz");
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(freq + " MHz");
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(freq + " MHz");
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(freq + " MHz");
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(freq + " MHz");
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info7);
                }

                String band = infos.get("band");
                String duplex = infos.get("duplex");
                if (band != null && duplex != null) {
                    InfoNetwork info8 = new InfoNetwork();
                    info8.setItemName(getString(R.string.band_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info8.setItemValue(band + " " + duplex);
                            // LTE suffix. Example: band 3 with duplex FDD gives "(4G Band:3 FDD)".
                            band_temp = "(4G Band:" + band + " " + duplex + ")";
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info8.setItemValue(getString(R.string.Lock));
                                        band_temp = "(4G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info8.setItemValue(band + " " + duplex);
                                        band_temp = "(4G Band:" + band + " " + duplex + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info8.setItemValue(band + " " + duplex);
                                band_temp = "(4G Band:" + band + " " + duplex + ")";
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info8.setItemValue(getString(R.string.Lock));
                                        band_temp = "(4G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info8.setItemValue(band + " " + duplex);
                                        band_temp = "(4G Band:" + band + " " + duplex + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info8.setItemValue(band + " " + duplex);
                                band_temp = "(4G Band:" + band + " " + duplex + ")";
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info8);
                } else if (band != null) {
                    InfoNetwork info9 = new InfoNetwork();
                    info9.setItemName(getString(R.string.band_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info9.setItemValue(band);
                            // "(4G Band:3)" when there is no duplex.
                            band_temp = "(4G Band:" + band + ")";
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info9.setItemValue(getString(R.string.Lock));
                                        band_temp = "(4G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info9.setItemValue(band);
                                        band_temp = "(4G Band:" + band + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info9.setItemValue(band);
                                band_temp = "(4G Band:" + band + ")";
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info9.setItemValue(getString(R.string.Lock));
                                        band_temp = "(4G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info9.setItemValue(band);
                                        band_temp = "(4G Band:" + band + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info9.setItemValue(band);
                                band_temp = "(4G Band:" + band + ")";
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info9);
                }

                // The raw LTE band goes to the band alarm.
                if (band != null) {
                    band_alarm_temp = band;
                }

                // Example: channel 1300 with "(4G Band:3 FDD)" gives "1300(4G Band:3 FDD)".
                channel_tempB = channel_temp + band_temp;

                lv.setAdapter(myBaseAdapter);

                setHegiht(lv);

            } else if (networktype.equals("HSPA") || networktype.equals("HSPA+") || networktype.equals("HSUPA") || networktype.equals("HSDPA") || networktype.equals("UMTS")) {

                // Any of the five WCDMA types shows as, for example, "3G - WCDMA (HSPA+)", with
                // the raw type in brackets.
                InfoNetwork info1 = new InfoNetwork();
                info1.setItemName(getString(R.string.networktype_title));
                info1.setItemValue("3G - WCDMA (" + networktype + ")");
                infoNetworkList.add(info1);

                String operator_name = infos.get("operator_name");
                if (operator_name != null) {
                    InfoNetwork info2 = new InfoNetwork();
                    info2.setItemName(getString(R.string.operater_name_title));
                    info2.setItemValue(operator_name);
                    infoNetworkList.add(info2);
                }

                String mcc_mnc = infos.get("mcc_mnc");
                if (mcc_mnc != null) {
                    InfoNetwork info3 = new InfoNetwork();
                    info3.setItemName(getString(R.string.operater_title));
                    info3.setItemValue(mcc_mnc);
                    infoNetworkList.add(info3);
                }

                // LAC row.
                String lac = infos.get("lac");
                if (lac != null) {
                    InfoNetwork info4 = new InfoNetwork();
                    info4.setItemName(getString(R.string.lac_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info4.setItemValue(lac);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(lac);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(lac);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(lac);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(lac);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info4);
                }

                // CID row.
                String cid = infos.get("cid");
                if (cid != null) {
                    InfoNetwork info5 = new InfoNetwork();
                    info5.setItemName(getString(R.string.cid_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info5.setItemValue(cid);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            // Example for level 1: value 25 with ad level 1 shows the Lock text
                            // for the CID.
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(cid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(cid);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(cid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(cid);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info5);
                }

                // PSC row.
                String psc = infos.get("psc");
                if (psc != null) {
                    InfoNetwork info6 = new InfoNetwork();
                    info6.setItemName(getString(R.string.psc_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info6.setItemValue(psc);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(psc);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(psc);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(psc);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(psc);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info6);
                }

                // ARFCN row for WCDMA; it feeds channel_temp and the range alarm.
                String arfcn = infos.get("arfcn");
                if (arfcn != null) {
                    InfoNetwork info7 = new InfoNetwork();
                    info7.setItemName(getString(R.string.arfcn_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info7.setItemValue(arfcn);
                            channel_temp = arfcn;
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        channel_temp = getString(R.string.Lock);
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(arfcn);
                                        channel_temp = arfcn;
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(arfcn);
                                channel_temp = arfcn;
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        channel_temp = getString(R.string.Lock);
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(arfcn);
                                        channel_temp = arfcn;
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(arfcn);
                                channel_temp = arfcn;
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info7);

                    arfcn_alarm_temp = arfcn;
                }

                // WCDMA reads only band, with no duplex, so the suffix is "(3G Band:1)" for band
                // 1.
                String band = infos.get("band");
                if (band != null) {
                    InfoNetwork info8 = new InfoNetwork();
                    info8.setItemName(getString(R.string.band_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info8.setItemValue(band);
                            band_temp = "(3G Band:" + band + ")";
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info8.setItemValue(getString(R.string.Lock));
                                        band_temp = "(3G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info8.setItemValue(band);
                                        band_temp = "(3G Band:" + band + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info8.setItemValue(band);
                                band_temp = "(3G Band:" + band + ")";
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info8.setItemValue(getString(R.string.Lock));
                                        band_temp = "(3G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info8.setItemValue(band);
                                        band_temp = "(3G Band:" + band + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info8.setItemValue(band);
                                band_temp = "(3G Band:" + band + ")";
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info8);
                }

                // The raw WCDMA band goes to the band alarm.
                if (band != null) {
                    band_alarm_temp = band;
                }

                // Example: channel 10700 with "(3G Band:1)" gives "10700(3G Band:1)".
                channel_tempB = channel_temp + band_temp;

                lv.setAdapter(myBaseAdapter);
                setHegiht(lv);

            } else if (networktype.equals("eHRPD") || networktype.equals("EVDO")) {

                // EVDO and eHRPD show as "3G - CDMA (EVDO)" and so on. This branch sets no channel
                // or band fields, so the channel log keeps its last text.
                InfoNetwork info1 = new InfoNetwork();
                info1.setItemName(getString(R.string.networktype_title));
                info1.setItemValue("3G - CDMA (" + networktype + ")");
                infoNetworkList.add(info1);

                String operator_name = infos.get("operator_name");
                if (operator_name != null) {
                    InfoNetwork info2 = new InfoNetwork();
                    info2.setItemName(getString(R.string.operater_name_title));
                    info2.setItemValue(operator_name);
                    infoNetworkList.add(info2);
                }

                String mcc_mnc = infos.get("mcc_mnc");
                if (mcc_mnc != null) {
                    InfoNetwork info3 = new InfoNetwork();
                    info3.setItemName(getString(R.string.operater_title));
                    info3.setItemValue(mcc_mnc);
                    infoNetworkList.add(info3);
                }

                // NID row.
                String nid = infos.get("nid");
                if (nid != null) {
                    InfoNetwork info4 = new InfoNetwork();
                    info4.setItemName(getString(R.string.nid_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info4.setItemValue(nid);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(nid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(nid);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(nid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(nid);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info4);
                }

                // BID row.
                String bid = infos.get("bid");
                if (bid != null) {
                    InfoNetwork info5 = new InfoNetwork();
                    info5.setItemName(getString(R.string.bid_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info5.setItemValue(bid);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(bid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(bid);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(bid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(bid);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info5);
                }

                // SID row.
                String sid = infos.get("sid");
                if (sid != null) {
                    InfoNetwork info6 = new InfoNetwork();
                    info6.setItemName(getString(R.string.sid_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info6.setItemValue(sid);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(sid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(sid);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(sid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(sid);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info6);
                }

                // The list is rebound; channel_tempB is left as it was.
                lv.setAdapter(myBaseAdapter);
                setHegiht(lv);

            } else if (networktype.equals("1xRTT") || networktype.equals("CDMA")) {

                // 1xRTT and CDMA show as "2G - CDMA (1xRTT)" and so on, with the same rows as the
                // EVDO branch.
                InfoNetwork info1 = new InfoNetwork();
                info1.setItemName(getString(R.string.networktype_title));
                info1.setItemValue("2G - CDMA (" + networktype + ")");
                infoNetworkList.add(info1);

                String operator_name = infos.get("operator_name");
                if (operator_name != null) {
                    InfoNetwork info2 = new InfoNetwork();
                    info2.setItemName(getString(R.string.operater_name_title));
                    info2.setItemValue(operator_name);
                    infoNetworkList.add(info2);
                }

                String mcc_mnc = infos.get("mcc_mnc");
                if (mcc_mnc != null) {
                    InfoNetwork info3 = new InfoNetwork();
                    info3.setItemName(getString(R.string.operater_title));
                    info3.setItemValue(mcc_mnc);
                    infoNetworkList.add(info3);
                }

                // NID row for 2G CDMA.
                String nid = infos.get("nid");
                if (nid != null) {
                    InfoNetwork info4 = new InfoNetwork();
                    info4.setItemName(getString(R.string.nid_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info4.setItemValue(nid);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(nid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(nid);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(nid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(nid);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info4);
                }

                // BID row for 2G CDMA.
                String bid = infos.get("bid");
                if (bid != null) {
                    InfoNetwork info5 = new InfoNetwork();
                    info5.setItemName(getString(R.string.bid_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info5.setItemValue(bid);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(bid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(bid);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(bid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(bid);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info5);
                }

                // SID row for 2G CDMA.
                String sid = infos.get("sid");
                if (sid != null) {
                    InfoNetwork info6 = new InfoNetwork();
                    info6.setItemName(getString(R.string.sid_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info6.setItemValue(sid);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(sid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(sid);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(sid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(sid);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info6);
                }

                // Same rebinding as the EVDO branch, again without touching the channel text.
                lv.setAdapter(myBaseAdapter);
                setHegiht(lv);

            } else if (networktype.equals("EDGE") || networktype.equals("GPRS") || networktype.equals("GSM")) {

                // EDGE, GPRS and GSM show as "2G - EDGE" and so on.
                InfoNetwork info1 = new InfoNetwork();
                info1.setItemName(getString(R.string.networktype_title));
                info1.setItemValue("2G - " + networktype);
                infoNetworkList.add(info1);

                String operator_name = infos.get("operator_name");
                if (operator_name != null) {
                    InfoNetwork info2 = new InfoNetwork();
                    info2.setItemName(getString(R.string.operater_name_title));
                    info2.setItemValue(operator_name);
                    infoNetworkList.add(info2);
                }

                String mcc_mnc = infos.get("mcc_mnc");
                if (mcc_mnc != null) {
                    InfoNetwork info3 = new InfoNetwork();
                    info3.setItemName(getString(R.string.operater_title));
                    info3.setItemValue(mcc_mnc);
                    infoNetworkList.add(info3);
                }

                // LAC row for GSM.
                String lac = infos.get("lac");
                if (lac != null) {
                    InfoNetwork info4 = new InfoNetwork();
                    info4.setItemName(getString(R.string.lac_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info4.setItemValue(lac);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(lac);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(lac);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info4.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info4.setItemValue(lac);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info4.setItemValue(lac);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info4);
                }

                // BSIC row.
                String bsic = infos.get("bsic");
                if (bsic != null) {
                    InfoNetwork info5 = new InfoNetwork();
                    info5.setItemName(getString(R.string.bsic_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info5.setItemValue(bsic);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(bsic);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(bsic);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info5.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info5.setItemValue(bsic);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info5.setItemValue(bsic);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info5);
                }

                // CID row for GSM.
                String cid = infos.get("cid");
                if (cid != null) {
                    InfoNetwork info6 = new InfoNetwork();
                    info6.setItemName(getString(R.string.cid_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info6.setItemValue(cid);
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(cid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(cid);
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info6.setItemValue(getString(R.string.Lock));
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info6.setItemValue(cid);
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info6.setItemValue(cid);
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info6);
                }

                // GSM ARFCN row; it feeds channel_temp and arfcn_alarm_temp.
                String arfcn = infos.get("arfcn");
                if (arfcn != null) {
                    InfoNetwork info7 = new InfoNetwork();
                    info7.setItemName(getString(R.string.arfcn_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info7.setItemValue(arfcn);
                            channel_temp = arfcn;
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        channel_temp = getString(R.string.Lock);
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(arfcn);
                                        channel_temp = arfcn;
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(arfcn);
                                channel_temp = arfcn;
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info7.setItemValue(getString(R.string.Lock));
                                        channel_temp = getString(R.string.Lock);
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info7.setItemValue(arfcn);
                                        channel_temp = arfcn;
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info7.setItemValue(arfcn);
                                channel_temp = arfcn;
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info7);

                    arfcn_alarm_temp = arfcn;
                }

                String band = infos.get("band");
                if (band != null) {
                    InfoNetwork info8 = new InfoNetwork();
                    info8.setItemName(getString(R.string.band_title));

                    int get_ava_level = Utils.get_ava_level(getActivity());

                    switch (get_ava_level){
                        default:
                            info8.setItemValue(band);
                            // GSM suffix. Example: band 900 gives "(2G Band:900)".
                            band_temp = "(2G Band:" + band + ")";
                            show_vip_require = false;
                            break;
                        case 1:
                            int see_total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (see_total_through_uselist_alternative >= 20){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info8.setItemValue(getString(R.string.Lock));
                                        band_temp = "(2G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info8.setItemValue(band);
                                        band_temp = "(2G Band:" + band + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info8.setItemValue(band);
                                band_temp = "(2G Band:" + band + ")";
                                show_vip_require = false;
                            }
                            break;
                        case 2:
                            int total_through_uselist_alternative = (int) PrefXML.getPref(getContext(), "isGooglePoint", "key0001", 0);
                            if (total_through_uselist_alternative >= 5){
                                int get_ad_level = Utils.get_ad_level(getActivity());
                                switch (get_ad_level){
                                    case 1:
                                        info8.setItemValue(getString(R.string.Lock));
                                        band_temp = "(2G Band:" + getString(R.string.Lock) + ")";
                                        show_vip_require = true;
                                        break;
                                    case 0:
                                        info8.setItemValue(band);
                                        band_temp = "(2G Band:" + band + ")";
                                        show_vip_require = false;
                                        break;
                                }
                            }else {
                                info8.setItemValue(band);
                                band_temp = "(2G Band:" + band + ")";
                                show_vip_require = false;
                            }
                            break;
                    }

                    infoNetworkList.add(info8);
                }

                // The raw GSM band goes to the band alarm.
                if (band != null) {
                    band_alarm_temp = band;
                }

                // Example: channel 62 with "(2G Band:900)" gives "62(2G Band:900)".
                channel_tempB = channel_temp + band_temp;

                lv.setAdapter(myBaseAdapter);
                setHegiht(lv);

            } else if (networktype.equals("out_of_service")) {
                // Out of service: the list shows one row, both log staging fields get the resource
                // text instead of the raw type, and the readings are reset.
                InfoNetwork info1 = new InfoNetwork();
                info1.setItemName(getString(R.string.networktype_title));
                info1.setItemValue(getString(R.string.networktpe_value_out_of_service));
                infoNetworkList.add(info1);

                // Overwrites the raw value set above, so the logs show the out-of-service text
                // once per outage.
                networkType_tempB = getString(R.string.networktpe_value_out_of_service);
                channel_tempB     = getString(R.string.networktpe_value_out_of_service);

                lv.setAdapter(myBaseAdapter);
                setHegiht(lv);

                // The same reset as on the stop path: the chart records 0 and the values show "-".
                signalRealtime = 0;
                tv_signal_one_value.setText("-");
                tv_signal_two_value.setText("-");
                tv_signal_three_value.setText("-");
                tv_signal_four_value.setText("-");
                tv_signal_five_value.setText("-");


                // Unlike the other alarms, this one defaults to on: with no stored setting, the
                // default is the on value itself.
                String alram_lostnetworl_type = prefs.getString(getResources().getString(R.string.setting_lostnetwork_alarm_key),getResources().getString(R.string.setting_lostnetwork_alarm_on_value));


                // Not change-detected: it sounds and toasts on every out-of-service report.
                if (alram_lostnetworl_type.equals(getResources().getString(R.string.setting_lostnetwork_alarm_on_value))){
                    soundPool.load(getActivity(), R.raw.max, 1);
                    // Plays once, at normal speed.
                    soundPool_id = soundPool.play(1,1,1,0,0,1);
                    Toast.makeText(getActivity(),getResources().getString(R.string.lostnetworkalarm_toast_str),Toast.LENGTH_SHORT).show();
                }

            }
        }


    }

    /**
     * Appends "-> " and the text to the given log and scrolls its ScrollView to the end; it is
     * synchronized, so concurrent callers build and post one entry at a time. Entries are joined
     * without a line break, separated only by the "-> " prefix.
     */
    public synchronized void logTextNetworkType(final TextView tv, final ScrollView sv, final String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("-> ").append(text);

        Activity activity = getActivity();
        // Without an activity, the entry is dropped.
        if(activity == null) {
            return;
        }

        // runOnUiThread runs the Runnable at once when already on the main thread, as signalTask
        // is, and posts it otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.append(ssb);

                // The scroll is posted so it runs after the appended text has been laid out;
                // scrolling at once could stop short of the new line.
                sv.post(new Runnable() {
                    @Override
                    public void run() {
                        sv.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
                    }
                });
            }
        });
    }

    /**
     * Thin adapter over infoNetworkList, in which a position maps straight to a list index.
     */
    public class MyBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return infoNetworkList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered and inflates a new row, with no parent,
            // only when none is.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.infonetwork_listview_item, null);
            }
            // Each row has two text views, one for the name and one for the value.
            InfoNetwork info = infoNetworkList.get(position);
            TextView itemname = convertView.findViewById(R.id.itemname);
                         itemname.setText(info.getItemName());
            TextView itemvalue = convertView.findViewById(R.id.itemvalue);
                         itemvalue.setText(info.getItemValue());
            return convertView;
        }
    }

    //分享数据task
    public class viewDataToCVSTask extends AsyncTask<String, Void, String> {

        /**
         * The progress dialog and the activity captured at start; the background step uses the
         * captured activity to find the files directory.
         */
        ProgressDialog pd3;
        Activity taskActivity;

        /**
         * Runs on the main thread before the export, capturing the activity and showing a spinner.
         * The dialog can be cancelled by back but not by tapping outside, and cancelling only
         * closes it while the export goes on.
         */
        @Override
        protected void onPreExecute() {
            taskActivity = getActivity();
            pd3 = new ProgressDialog(getActivity());
            pd3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd3.setTitle(getString(R.string.refreshDialogTitle));
            pd3.setMessage(getString(R.string.refreshDialogDisc));
            pd3.setIcon(R.mipmap.ic_launcher);
            pd3.setIndeterminate(false);
            pd3.setCancelable(true);
            pd3.setCanceledOnTouchOutside(false);
            pd3.show();
        }

        /**
         * args[0] is the database path and args[1] its file name. It reads every row of the
         * networkinfo table and writes a CSV through ShareUtils.dbNetToCSV into
         * filesDir/Const.dBholdercsv, returning only the CSV file name.
         */
        @Override
        protected String doInBackground(String... args) {
            ArrayList arrayList = new ArrayList();
            // openOrCreateDatabase creates the database if the path does not exist; both callers
            // check that the file exists first.
            SQLiteDatabase taskbase = SQLiteDatabase.openOrCreateDatabase(args[0], null);
            Cursor taskcursor = taskbase.query("networkinfo", null, null, null, null, null, null);
            //创建csv格式数据
            String fileName1 = args[1];
            // The name must contain a dot, because otherwise lastIndexOf returns -1 and
            // substring(0, -1) throws. Example: "track.db" becomes "track_", then the current
            // milliseconds, then ".csv", so exports made at different milliseconds get different
            // names.
            int index = fileName1.lastIndexOf(".");
            String name = fileName1.substring(0,index);
            String time = "_" + System.currentTimeMillis();
            String end = ".csv";
            String shareFilePath = name + time + end;

            String csvdir = taskActivity.getFilesDir().getPath()+ File.separator + Const.dBholdercsv + File.separator;

            ShareUtils.dbNetToCSV(taskActivity,taskcursor, csvdir, shareFilePath);

            // The database is closed after the export.
            if (taskbase != null) {
                taskbase.close();
            }


            // Only the name is returned; onPostExecute rebuilds the directory part.
            return shareFilePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            if (pd3 != null) {
                pd3.dismiss();
            }
            // If the fragment has lost its activity, the file stays written but is not shared.
            if (getActivity() == null) {
                return;
            }
            //分享格式
            String csvdir = getActivity().getFilesDir().getPath()+ File.separator + Const.dBholdercsv + File.separator;
            // The same directory as in doInBackground, built from the current activity.
            String shareFilePath_End = csvdir + filePath;
            Utils.shareFile(getActivity(), shareFilePath_End, getString(R.string.sharecsvtitle));
        }
    }

}
