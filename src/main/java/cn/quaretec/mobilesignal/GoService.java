/*
 * Runs as a foreground service that tracks the phone's serving cell and signal. It publishes each
 * snapshot to a shared listener and writes one row per second into a new SQLite file, together
 * with the latest accepted location fix. Telephony callbacks, plus a one-second polling task on
 * Android 10 and later, call cellchange. cellchange clears the shared map and refills it for the
 * current radio technology, or hands the work to cellchangebackup when the type is unknown.
 * insertDataInfoTask reads that same map every second to build a database row. onDestroy removes
 * the periodic tasks before it closes the database they write to.
 */
package cn.quaretec.mobilesignal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.quaretec.mobilesignal.tools.BandInfo;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GoService extends Service {
    /**
     * Display name of the notification channel. The channel id itself is the package name, chosen
     * in buildNotification.
     */
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    /**
     * Only started use is supported. Binding throws, so the service has to be run with a start
     * command, which is where startForeground is called.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Held statically, so one listener is shared by every instance of the service and can outlive
     * it. Every publish site null-checks it. The listener receives the live map object, not a
     * copy, so the next cellchange call clears and refills what it was given.
     */
    static NetInfoListener netInfoListener;

    /**
     * Although this is an instance method, it writes the static field. It replaces any earlier
     * listener, and passing null silently stops all publishing.
     */
    public void setNetInfoListener(NetInfoListener netInfoListener) {
        GoService.netInfoListener = netInfoListener;
        Logger.i(TAG, "callback register success");
    }

    /**
     * Assigned in onCreate and used by every cell and signal query below. No callback or task may
     * run before onCreate has set it.
     */
    private TelephonyManager tel;
    private static final String TAG = "GoService";
    private static final int UNAVAILABLE = Integer.MAX_VALUE;
    private MyPhoneStateListener MyListener;
    /**
     * Shared snapshot of the current cell. cellchange, cellchangebackup and the service-state
     * paths clear and refill it, and insertDataInfoTask reads it each second. The listener created
     * in onCreate, the handler and the main executor all run on the main thread, so the writers
     * and the reader never overlap and no locking is used.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Cleared while the phone is out of service, emergency-only or powered off, which makes the
     * cell-location and signal-strength callbacks skip cellchange. onCellInfoChanged and the
     * polling task do not consult it, so they can still rebuild map in those states.
     */
    private boolean ifGetCellInfo = true;

    private DatabaseHelper helper;
    private SQLiteDatabase db;
    /**
     * Built once in onCreate with a timestamp from Utils.getTime, so each service creation records
     * into a separate database file.
     */
    private String DATABASENAME;
    /**
     * Created with the no-argument constructor while the service object is constructed on the main
     * thread, so it posts to the main looper. Both periodic tasks repost themselves through it,
     * and onDestroy removes them from it.
     */
    private Handler handler = new Handler();
    /**
     * Last strength from onSignalStrengthsChanged, or from the delayed re-reads after service
     * returns. It stays null until one of those arrives, and while it is null cellchange falls
     * back to per-cell or TelephonyManager strengths.
     */
    private SignalStrength mSignalStrength = null;
    /**
     * Counts polling ticks since the last requestCellInfoUpdate answer. It rises by one per tick,
     * is reset to 0 in the callback, and is forced to 11 by the resume broadcast to trigger a
     * request on the very next tick.
     */
    private AtomicInteger mTicksSinceLastCellInfoUpdate;
    /**
     * Tick counter that limits the service-state handling in requestCellInfoTask to every fourth
     * tick. It is reset to 0 each time that handling runs.
     */
    private AtomicInteger mTicksServiceState;
    /**
     * Starts at -3, which matches none of the ServiceState constants tested in the polling task.
     * Until the first onServiceStateChanged, the fourth-tick check therefore does nothing.
     */
    private int mServiceState = -3;
    /**
     * Set while the polling task sees a no-service state. When service returns, it schedules two
     * fresh signal-strength reads and then clears itself.
     */
    private boolean ifNeedtoGetSignalStrength = false;
    /**
     * Fetched lazily in buildNotification on Android 8 and later only, the versions that need a
     * channel.
     */
    private NotificationManager notificationManager = null;
    /**
     * Keeps the channel from being created twice within one service instance. It is not static, so
     * a new instance creates the channel again, which the system treats as an update of the same
     * id.
     */
    boolean isCreateChannel = false;
    /**
     * Application object that receives the database file name and the recording flag. onCreate
     * sets the flag to true and onDestroy sets it back to false.
     */
    private MyApplication myApp;

    @Override
    public void onCreate() {

        //初始化代码
        mTicksSinceLastCellInfoUpdate = new AtomicInteger(0);
        mTicksServiceState = new AtomicInteger(0);

        // Must be in place before listen() below, because the first callback can arrive straight
        // away and every handler of cell data calls through tel.
        tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        MyListener = new MyPhoneStateListener();
        // Subscribes to service state, cell location, signal strengths, cell info and display
        // info. Each event except display info funnels into cellchange. Display info only records
        // the network type that cellchange uses as a fallback.
        tel.listen(MyListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);

        // The cast assumes the application class is MyApplication; any other application class
        // makes it throw ClassCastException here.
        myApp = (MyApplication) getApplication();

        // Location setup is wrapped so that a failure only prints a stack trace. mClient may then
        // be null or left without options, and onStartCommand and onDestroy null-check it before
        // use.
        try {
            mClient = new LocationClient(getApplicationContext());
            mOption = getDefaultOption_baidu();
            mClient.setLocOption(mOption);
            mClient.registerLocationListener(myLocationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The polling task is only scheduled on Android 10 and later, where requestCellInfoUpdate
        // exists. On older versions cell data comes only from the listener callbacks, and the
        // service-state handling inside the task never runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handler.postDelayed(requestCellInfoTask, 1000);
        }

        // The name takes the form CellInfo_ followed by the time in the pattern yyyyMMdd_HH_mm_ss
        // and the suffix .db.
        DATABASENAME = "CellInfo".concat("_").concat(Utils.getTime("yyyyMMdd_HH_mm_ss")).concat(".db");
        // Published before the database is opened, so other parts of the app can locate the file
        // being recorded and see that recording is active.
        myApp.setDbName(DATABASENAME);
        myApp.setRecording(true);
        Logger.i(TAG, "DATABASENAME---" + DATABASENAME);
        // The database lives in the Const.dBholder subfolder of the app's files directory.
        // DatabaseHelper is given the full path rather than a bare name.
        String path = getBaseContext().getFilesDir().getPath() + File.separator + Const.dBholder + File.separator;

        helper = new DatabaseHelper(getBaseContext(), path + DATABASENAME);
        // Opens or creates the file immediately. insertDataInfoTask calls db.insert on every run
        // without a null check, so db must be set before that task is posted.
        db = helper.getWritableDatabase();

        DatabaseUtils.stringForQuery(db, "PRAGMA journal_mode=DELETE", null);
        // The first insert runs after 5000 ms. After that the task reposts itself every 1000 ms
        // until onDestroy removes it.
        handler.postDelayed(insertDataInfoTask, 5000);
        Logger.i(TAG, "GoService onCreate()");
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        //执行具体的逻辑操作，例始动后台定位
        Logger.i(TAG, "GoService onStartCommand()");
        // The isStarted() guard makes repeated start commands harmless for the location client. A
        // client that failed to construct is null and is skipped.
        if (mClient != null && !mClient.isStarted()) {
            mClient.start();
        }
        // startForeground is called on every start command with the fixed id 110. Reusing the id
        // replaces the same notification instead of adding another one.
        int serviceId = 110;
        startForeground(serviceId, buildNotification());

        // Returns whatever start mode the base Service chooses for these arguments.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * build notification
     *
     * @return Notification
     */
    private Notification buildNotification() {
        String channelid;
        Notification.Builder builder = null;
        Notification notification;
        // Before Android 8 there are no notification channels, so the builder is made without one.
        // From Android 8 on a channel id is required, and the channel is created once per instance
        // under the package name.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this.getApplicationContext());
        } else {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            channelid = getPackageName();
            if (!isCreateChannel) {
                // Default importance, a blue light and a badge. Creating a channel that already
                // exists with the same id only updates it.
                NotificationChannel notificationChannel = new NotificationChannel(channelid,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelid);
        }
        builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(Utils.getAppName(GoService.this))
                .setContentText(getString(R.string.notification_network_infos))
                .setWhen(System.currentTimeMillis());
        // Two events share this one receiver: a tap on the notification, and the network fragment
        // resuming, which asks for an immediate cell refresh.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ONCLICK");
        filter.addAction("NetworkFragment_onResume");
        // From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps are not delivered to it. onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver_onclick, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver_onclick, filter);
        }
        // A tap on the notification sends the ONCLICK broadcast rather than opening an activity
        // directly. An explicit mutability flag such as FLAG_IMMUTABLE is mandatory for
        // PendingIntents from Android 12 on.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("ONCLICK"), PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pi);
        notification = builder.build();
        return notification;
    }

    private BroadcastReceiver receiver_onclick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced without a null check. This relies on the intent filter,
            // which only lets the two registered actions through.
            if (intent.getAction().equals("ONCLICK")) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context, not from an activity.
                Intent intent1 = new Intent(GoService.this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            } else if ((intent.getAction().equals("NetworkFragment_onResume"))) {
                // Setting 11 makes the next polling tick read a value of at least 10, so it
                // requests fresh cell info at once instead of waiting up to ten more ticks.
                mTicksSinceLastCellInfoUpdate.set(11);
            }
        }
    };


    BDAbstractLocationListener myLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a server error clears mloc, so the following inserts carry no
            // location columns until a good fix arrives.
            if ((location == null || location.getLocType() == BDLocation.TypeServerError)) {
                mloc = null;
            } else {
                // 经纬度含有 -324 时视为无效定位，忽略
                if (!String.valueOf(location.getLongitude()).contains("-324") && !String.valueOf(location.getLatitude()).contains("-324")) {
                    // A fix rejected by the check above leaves the previous mloc in place, so
                    // inserts keep using the last accepted position.
                    mloc = location;
                }
            }
        }
    };

    /**
     * Stays null if the constructor in onCreate threw. Every use is null-checked.
     */
    private LocationClient mClient;
    /**
     * Latest accepted fix. The insert task reads it every second, and only the location callback
     * writes it.
     */
    private BDLocation mloc;
    private LocationClientOption mOption;

    /**
     * Builds the request settings applied once in onCreate. With a 2000 ms scan span and a 1000 ms
     * insert period, about two consecutive rows share each fix.
     */
    private LocationClientOption getDefaultOption_baidu() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); //可选，设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setScanSpan(2000); //可选，设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true); //可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);  //可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false); //可选，设置是否需要设备方向结果
        option.setLocationNotify(false); //可选，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true); //可选，设置断开连接或退出进程时是否不杀死定位service
        option.setIsNeedLocationDescribe(true); //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true); //可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.SetIgnoreCacheException(false); //可选，设置是否忽略收集CRASH信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，设置定位模式为高精度
        option.setIsNeedAltitude(false); //可选，设置是否需要返回海拔高度信息
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        return option;
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, " onDestroy()");

        // The location listener is removed first, so no callback can update mloc during the rest
        // of the teardown.
        if (mClient != null && myLocationListener != null) {
            mClient.unRegisterLocationListener(myLocationListener);
        }

        if (mClient != null && mClient.isStarted()) {
            mClient.stop();
        }

        // 关闭前台服务和通知栏
        stopForeground(true);

        // Both periodic tasks are removed before the database is closed below. A later run of
        // insertDataInfoTask would otherwise call insert on a closed database.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handler.removeCallbacks(requestCellInfoTask);
        }
        handler.removeCallbacks(insertDataInfoTask);
        // LISTEN_NONE detaches MyListener, so no telephony callback reaches cellchange after
        // teardown.
        tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);

        // Closed only after the insert task is removed. db is assigned in onCreate, so the null
        // check only matters if onCreate failed before that point.
        if (db != null) {
            db.close();
        }

        // Undoes the registration made in buildNotification during onStartCommand.
        unregisterReceiver(receiver_onclick);
        // Marks recording as stopped. The database name stored in onCreate is not changed here.
        myApp.setRecording(false);

        super.onDestroy();
    }

    /**
     * Created with the no-argument constructor on the main thread in onCreate, so every callback
     * is delivered on the main looper, in step with the handler tasks.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            super.onDisplayInfoChanged(telephonyDisplayInfo);
            Logger.i(TAG, "onDisplayInfoChanged");
            // Saved as a fallback for cellchange when getNetworkType() reports unknown. It starts
            // at 0, which is NETWORK_TYPE_UNKNOWN, so the fallback is inactive until this callback
            // fires.
            networkTpye_API30 = telephonyDisplayInfo.getNetworkType();
            telephonyDisplayInfo.getOverrideNetworkType();
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            Logger.i(TAG, "GoService onServiceStateChanged");
            // The raw state is stored for the polling task, which acts on it every fourth tick,
            // separately from the immediate handling below.
            mServiceState = serviceState.getState();
            switch (serviceState.getState()) {
                // Each of the three no-service states disables cell-driven updates and publishes a
                // map holding only networktype=out_of_service. The insert task turns that map into
                // an OutOfService row.
                case ServiceState.STATE_EMERGENCY_ONLY:
                case ServiceState.STATE_OUT_OF_SERVICE:
                case ServiceState.STATE_POWER_OFF:
                    ifGetCellInfo = false;
                    map.clear();
                    map.put("networktype", "out_of_service");
                    if (netInfoListener != null) {
                        netInfoListener.onNetInfoReceived(map);
                    }
                    break;

                // Back in service: updates are re-enabled and the map is rebuilt at once. The null
                // list makes cellchange query getAllCellInfo itself.
                case ServiceState.STATE_IN_SERVICE:
                    ifGetCellInfo = true;
                    // Both branches simply pass mSignalStrength as it is, null or not. The same
                    // pattern appears in the other callbacks.
                    if (mSignalStrength != null) {
                        cellchange(null, mSignalStrength);
                    } else {
                        cellchange(null, null);
                    }

                    break;
            }
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
            Logger.i(TAG, " onCellLocationChanged");

            // Gated by ifGetCellInfo, so a cell move reported while out of service does not
            // overwrite the out_of_service map.
            if (ifGetCellInfo) {
                if (mSignalStrength != null) {
                    cellchange(null, mSignalStrength);
                } else {
                    cellchange(null, null);
                }
            }
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi") //抑制补丁
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // The strength is cached before the gate, so the latest value is available to later
            // calls even while updates are disabled.
            mSignalStrength = signalStrength;

            Logger.i(TAG, " onSignalStrengthsChanged");
            if (ifGetCellInfo) {
                cellchange(null, signalStrength);
            }

        }

        @Override
        public void onCellInfoChanged(List<CellInfo> list) {
            super.onCellInfoChanged(list);
            Logger.i(TAG, " onCellInfoChanged");
            // Unlike the location and strength callbacks, this one is not gated by ifGetCellInfo.
            // It passes the delivered list on, so cellchange does not query again.
            if (mSignalStrength != null) {
                cellchange(list, mSignalStrength);
            } else {
                cellchange(list, null);
            }

        }

    }

//cellchange处理代码
@SuppressLint("NewApi") //抑制补丁
public void cellchange(List<CellInfo> cellulrarinfo, SignalStrength signalStrength) {
    // Rebuilds map from scratch on every call. It first flags trouble with the service state or
    // the cell list, then picks the network type and fills keys for the first registered cell of
    // the matching technology, then publishes. A null list makes it query getAllCellInfo. A null
    // signalStrength makes it read per-cell or TelephonyManager strengths instead. An unknown type
    // hands the work to cellchangebackup.
    map.clear();
    // On Android 8 and later an unknown getNetworkType() is examined further. With a known
    // display-info type, a null getServiceState() adds ServiceState_error=n; with no display-info
    // type either, the flag is added directly. The method does not return here, so the listener
    // can be notified again below with more keys added to the same map.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && tel.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
        if (networkTpye_API30 != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            ServiceState serviceState = tel.getServiceState();
            if (serviceState == null) {
                Logger.i(TAG, "111222");
                map.put("ServiceState_error", "n");
                if (netInfoListener != null) {
                    netInfoListener.onNetInfoReceived(map);
                }
            }
        } else {
            Logger.i(TAG, "222333");
            map.put("ServiceState_error", "n");
            if (netInfoListener != null) {
                netInfoListener.onNetInfoReceived(map);
            }
        }
    }
    List<CellInfo> cellInfoList = cellulrarinfo;
    // Callbacks that pass null, such as the service-state and cell-location paths, get a freshly
    // queried list here.
    if (cellInfoList == null) {
        cellInfoList = tel.getAllCellInfo();
    }
    // A null list records cellinfo=n, and an empty list records cellinfo with an empty value. Both
    // are published, and processing continues. With an empty list the branches below find no
    // registered cell and publish nothing more.
    if (cellInfoList == null || cellInfoList.isEmpty()) {
        map.put("cellinfo", cellInfoList == null ? "n" : "");
        if (netInfoListener != null) {
            netInfoListener.onNetInfoReceived(map);
        }
    }
    // getNetworkType() is read again here rather than reusing the check above. If it is still
    // unknown, the display-info type substitutes when known. Example: getNetworkType() returns 0
    // and networkTpye_API30 holds NETWORK_TYPE_NR, so the NR branch runs.
    int networkType = tel.getNetworkType();
    if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
        if (networkTpye_API30 != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            networkType = networkTpye_API30;
        }
    } else {
        Logger.i(TAG, "GoService cellchange()------------networkType-----:" + networkType);
    }
    // Still unknown after the fallback, so cellchangebackup infers the technology from the cell
    // object's class instead. It receives the original argument, not cellInfoList, and queries
    // again itself when that argument is null.
    if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
        cellchangebackup(cellulrarinfo, signalStrength);
    } else if (networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
        // Each branch gives up when there is no list. The cellinfo=n publish above is then the
        // last update from this call.
        if (cellInfoList == null) {
            return;
        }
        try {
            for (CellInfo info : cellInfoList) {
                // Only registered (serving) cells are described. The break below sits at the
                // registered level, so the loop ends at the first registered cell whatever its
                // type. If that cell is not CDMA, the map is still published, but without a
                // networktype.
                if (info.isRegistered()) {
                    if (info instanceof CellInfoCdma) {
                        if (networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                            map.put("networktype", "CDMA");
                        } else {
                            map.put("networktype", "1xRTT");
                        }
                        CellInfoCdma cdma = (CellInfoCdma) info;
                        CellIdentityCdma identityCdma = cdma.getCellIdentity();
                        // Identity values are kept only when they are neither CellInfo.UNAVAILABLE
                        // nor 0. The same two filters recur for sid and nid.
                        int bid = identityCdma.getBasestationId();
                        if (bid != CellInfo.UNAVAILABLE) {
                            if (bid != 0) {
                                Logger.i(TAG, "2G bid:" + bid);
                                map.put("bid", String.valueOf(bid));
                            }
                        }
                        int sid = identityCdma.getSystemId();
                        if (sid != CellInfo.UNAVAILABLE) {
                            if (sid != 0) {
                                Logger.i(TAG, "2G sid:" + sid);
                                map.put("sid", String.valueOf(sid));
                            }
                        }
                        int nid = identityCdma.getNetworkId();
                        if (nid != CellInfo.UNAVAILABLE) {
                            if (nid != 0) {
                                Logger.i(TAG, "2G nid" + nid);
                                map.put("nid", String.valueOf(nid));
                            }
                        }
                        // The operator code and name come from TelephonyManager, not from the cell
                        // identity. Each is skipped when null or empty.
                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                            Logger.i(TAG, "2G getNetworkOperator():" + operator);
                        }
                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                            Logger.i(TAG, "GoService2G getNetworkOperatorName():" + operatorName);
                        }
                        Logger.i(TAG, "2G CDMA toString()" + identityCdma.toString());
                        // With a SignalStrength, Android 9 and earlier use the deprecated
                        // aggregate CDMA getters. From Android 10 the per-technology list is
                        // scanned for the CDMA entry.
                        if (signalStrength != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                int dbm = signalStrength.getCdmaDbm();
                                if (dbm != CellInfo.UNAVAILABLE) {
                                    if (dbm != 0) {
                                        map.put("cdma_2g_dbm", String.valueOf(dbm));
                                    }

                                }

                                int ecio = signalStrength.getCdmaEcio();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        map.put("cdma_2g_ecio", String.valueOf(ecio));
                                    }

                                }

                            } else {
                                {
                                    List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                                    if (cells != null) {
                                        for (CellSignalStrength cell : cells) {
                                            if (cell instanceof CellSignalStrengthCdma) {
                                                String dbm = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaDbm());
                                                // Comparing the strings against
                                                // String.valueOf(UNAVAILABLE) and "0" filters the
                                                // same two values as the int checks in the older
                                                // branch.
                                                if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!dbm.equals("0")) {
                                                        map.put("cdma_2g_dbm", dbm);
                                                    }

                                                }

                                                String ecio = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaEcio());
                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!ecio.equals("0")) {
                                                        map.put("cdma_2g_ecio", ecio);
                                                    }

                                                }
                                            }

                                        }
                                    }
                                }

                            }
                        } else {
                            // Without a SignalStrength, Android 9 and earlier read the strength
                            // from the cell itself. From Android 10 it is read from
                            // TelephonyManager.getSignalStrength().
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                CellSignalStrengthCdma cdmasignal = cdma.getCellSignalStrength();
                                int dbm = cdmasignal.getCdmaDbm();
                                if (dbm != CellInfo.UNAVAILABLE) {
                                    if (dbm != 0) {
                                        map.put("cdma_2g_dbm", String.valueOf(dbm));
                                    }

                                }

                                int ecio = cdmasignal.getCdmaEcio();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        map.put("cdma_2g_ecio", String.valueOf(ecio));
                                    }

                                }

                            } else {
                                {
                                    // Any exception inside the loop, including one raised from
                                    // this call, lands in the catch at the end of the branch, and
                                    // the map is then not published from here.
                                    List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                    if (cells != null) {
                                        for (CellSignalStrength cell : cells) {
                                            if (cell instanceof CellSignalStrengthCdma) {
                                                String dbm = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaDbm());
                                                if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!dbm.equals("0")) {
                                                        map.put("cdma_2g_dbm", dbm);
                                                    }

                                                }

                                                String ecio = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaEcio());
                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!ecio.equals("0")) {
                                                        map.put("cdma_2g_ecio", ecio);
                                                    }

                                                }
                                            }

                                        }
                                    }
                                }

                            }
                        }

                    }
                    // Reached for the first registered cell only. The map is published once and
                    // the loop ends.
                    Logger.i(TAG, "3G map" + map.toString());
                    if (netInfoListener != null) {
                        netInfoListener.onNetInfoReceived(map);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed. map keeps whatever keys were set before the failure and
            // is not published from here, but insertDataInfoTask still reads those keys on its
            // next run.
            e.printStackTrace();
        }
    } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B || networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
        if (cellInfoList == null) {
            return;
        }
        try {
            for (CellInfo info : cellInfoList) {
                // Same first-registered-cell rule as the CDMA branch: the break ends the loop at
                // the first registered cell, whether or not it is CDMA.
                if (info.isRegistered()) {
                    if (info instanceof CellInfoCdma) {
                        if (networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                            map.put("networktype", "eHRPD");
                        } else {
                            map.put("networktype", "EVDO");
                        }
                        CellInfoCdma cdma = (CellInfoCdma) info;
                        CellIdentityCdma identityCdma = cdma.getCellIdentity();
                        int bid = identityCdma.getBasestationId();
                        if (bid != CellInfo.UNAVAILABLE) {
                            if (bid != 0) {
                                Logger.i(TAG, "3G bid:" + bid);
                                map.put("bid", String.valueOf(bid));
                            }
                        }
                        int sid = identityCdma.getSystemId();
                        if (sid != CellInfo.UNAVAILABLE) {
                            if (sid != 0) {
                                Logger.i(TAG, "3G sid:" + sid);
                                map.put("sid", String.valueOf(sid));
                            }
                        }
                        int nid = identityCdma.getNetworkId();
                        if (nid != CellInfo.UNAVAILABLE) {
                            if (nid != 0) {
                                Logger.i(TAG, "3G nid" + nid);
                                map.put("nid", String.valueOf(nid));
                            }
                        }
                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                            Logger.i(TAG, "2G getNetworkOperator():" + operator);
                        }
                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                            Logger.i(TAG, "GoService2G getNetworkOperatorName():" + operatorName);
                        }

                        Logger.i(TAG, "3G CDMA toString()" + identityCdma.toString());

                        // Same choice of source as the CDMA branch, adding the three EVDO
                        // readings. The SNR is read into the ecio variable, reusing it.
                        if (signalStrength != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                int dbm = signalStrength.getCdmaDbm();
                                if (dbm != CellInfo.UNAVAILABLE) {
                                    if (dbm != 0) {
                                        map.put("cdma_3g_dbm", String.valueOf(dbm));
                                    }

                                }

                                int ecio = signalStrength.getCdmaEcio();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        map.put("cdma_3g_ecio", String.valueOf(ecio));
                                    }

                                }

                                // The EVDO dBm, Ec/Io and SNR each pass the same UNAVAILABLE and 0
                                // filters independently, so any subset of them can appear in the
                                // map.
                                dbm = signalStrength.getEvdoDbm();
                                if (dbm != CellInfo.UNAVAILABLE) {
                                    if (dbm != 0) {
                                        map.put("evdo_dbm", String.valueOf(dbm));
                                    }

                                }

                                ecio = signalStrength.getEvdoEcio();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        map.put("evdo_ecio", String.valueOf(ecio));
                                    }

                                }

                                ecio = signalStrength.getEvdoSnr();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        map.put("evdo_snr", String.valueOf(ecio));
                                    }

                                }

                            } else {
                                {
                                    List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();

                                    if (cells != null) {
                                        for (CellSignalStrength cell : cells) {


                                            // From Android 10 all five CDMA and EVDO readings come
                                            // from the single CellSignalStrengthCdma entry in the
                                            // list.
                                            if (cell instanceof CellSignalStrengthCdma) {
                                                String dbm = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaDbm());
                                                if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!dbm.equals("0")) {
                                                        map.put("cdma_3g_dbm", dbm);
                                                    }

                                                }

                                                String ecio = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaEcio());
                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!ecio.equals("0")) {
                                                        map.put("cdma_3g_ecio", ecio);
                                                    }

                                                }


                                                dbm = String.valueOf(((CellSignalStrengthCdma) cell).getEvdoDbm());
                                                if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!dbm.equals("0")) {
                                                        map.put("evdo_dbm", dbm);
                                                    }

                                                }


                                                ecio = String.valueOf(((CellSignalStrengthCdma) cell).getEvdoEcio());
                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!ecio.equals("0")) {
                                                        map.put("evdo_ecio", ecio);
                                                    }
                                                }

                                                ecio = String.valueOf(((CellSignalStrengthCdma) cell).getEvdoSnr());
                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!ecio.equals("0")) {
                                                        map.put("evdo_snr", ecio);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a SignalStrength on Android 9 and earlier, all five readings
                            // come from the cell's own CellSignalStrengthCdma.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                CellSignalStrengthCdma cdmasignal = cdma.getCellSignalStrength();
                                int dbm = cdmasignal.getCdmaDbm();
                                if (dbm != CellInfo.UNAVAILABLE) {
                                    if (dbm != 0) {
                                        map.put("cdma_3g_dbm", String.valueOf(dbm));
                                    }

                                }

                                int ecio = cdmasignal.getCdmaEcio();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        map.put("cdma_3g_ecio", String.valueOf(ecio));
                                    }

                                }

                                dbm = cdmasignal.getEvdoDbm();
                                if (dbm != CellInfo.UNAVAILABLE) {
                                    if (dbm != 0) {
                                        map.put("evdo_dbm", String.valueOf(dbm));
                                    }

                                }

                                ecio = cdmasignal.getEvdoEcio();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        map.put("evdo_ecio", String.valueOf(ecio));
                                    }

                                }

                                ecio = cdmasignal.getEvdoSnr();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        map.put("evdo_snr", String.valueOf(ecio));
                                    }

                                }
                            } else {
                                // From Android 10 the same five readings are taken from the CDMA
                                // entry of TelephonyManager's current strength list.
                                List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();

                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {


                                        if (cell instanceof CellSignalStrengthCdma) {
                                            String dbm = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaDbm());
                                            if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!dbm.equals("0")) {
                                                    map.put("cdma_3g_dbm", dbm);
                                                }

                                            }

                                            String ecio = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaEcio());
                                            if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ecio.equals("0")) {
                                                    map.put("cdma_3g_ecio", ecio);
                                                }
                                            }


                                            dbm = String.valueOf(((CellSignalStrengthCdma) cell).getEvdoDbm());
                                            if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!dbm.equals("0")) {
                                                    map.put("evdo_dbm", dbm);
                                                }

                                            }


                                            ecio = String.valueOf(((CellSignalStrengthCdma) cell).getEvdoEcio());
                                            if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ecio.equals("0")) {
                                                    map.put("evdo_ecio", ecio);
                                                }

                                            }

                                            ecio = String.valueOf(((CellSignalStrengthCdma) cell).getEvdoSnr());
                                            if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ecio.equals("0")) {
                                                    map.put("evdo_snr", ecio);
                                                }
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    }
                    // Reached for the first registered cell only. The map is published once and
                    // the loop ends.
                    Logger.i(TAG, "3G map" + map.toString());
                    if (netInfoListener != null) {
                        netInfoListener.onNetInfoReceived(map);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Failures are only printed, as in the CDMA branch. Any partial map stays in place for
            // the insert task.
            e.printStackTrace();
        }
    } else if (networkType == TelephonyManager.NETWORK_TYPE_GSM || networkType == TelephonyManager.NETWORK_TYPE_EDGE || networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
        Logger.i(TAG, "cellchange()-- NETWORK_TYPE_GSM");
        if (cellInfoList == null) {
            return;
        }
        try {
            for (CellInfo info : cellInfoList) {
                // The break below is at the registered level, so the first registered cell ends
                // the loop even when it is not a GSM cell.
                if (info.isRegistered()) {
                    if (info instanceof CellInfoGsm) {
                        if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
                            map.put("networktype", "EDGE");
                        } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
                            map.put("networktype", "GPRS");
                        } else {
                            map.put("networktype", "GSM");
                        }
                        CellInfoGsm gsm = (CellInfoGsm) info;
                        CellIdentityGsm identityGsm = gsm.getCellIdentity();
                        int arfcn = identityGsm.getArfcn();
                        // A valid non-zero ARFCN is stored and also translated into a band label
                        // by BandInfo.getGSMbandStr.
                        if (arfcn != CellInfo.UNAVAILABLE) {
                            if (arfcn != 0) {
                                Logger.i(TAG, "2G arfcn:" + arfcn);
                                map.put("arfcn", String.valueOf(arfcn));
                                Logger.i(TAG, "2G band:" + BandInfo.getGSMbandStr(arfcn));
                                map.put("band", BandInfo.getGSMbandStr(arfcn));
                            }
                        }
                        int bsic = identityGsm.getBsic();
                        if (bsic != CellInfo.UNAVAILABLE) {
                            if (bsic != 0) {
                                Logger.i(TAG, "2G bsic:" + bsic);
                                map.put("bsic", String.valueOf(bsic));
                            }
                        }
                        // Unlike arfcn and bsic, cid and lac are kept even when 0. Only
                        // UNAVAILABLE is dropped.
                        int cid = identityGsm.getCid();
                        if (cid != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "2G getCid()" + cid);
                            map.put("cid", String.valueOf(cid));
                        }

                        int lac = identityGsm.getLac();
                        if (lac != CellInfo.UNAVAILABLE) {

                            Logger.i(TAG, "2G getLac()" + lac);
                            map.put("lac", String.valueOf(lac));
                        }
                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                            Logger.i(TAG, "2G getNetworkOperator():" + operator);
                        }

                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                            Logger.i(TAG, "GoService2G getNetworkOperatorName():" + operatorName);
                        }

                        Logger.i(TAG, "2G toString()" + identityGsm.toString());
                        if (signalStrength != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // On Android 9 and earlier the ASU value is converted to dBm as 2
                                // × asu − 113. For example, asu 20 gives 40 − 113 = -73. From
                                // Android 10, getDbm() supplies dBm directly.
                                int rsrp = 2 * signalStrength.getGsmSignalStrength() - 113;
                                if (rsrp != CellInfo.UNAVAILABLE) {
                                    if (rsrp != 0) {
                                        map.put("gsm_rsrp", String.valueOf(rsrp));
                                    }
                                }
                            } else {
                                List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthGsm) {
                                            String rsrp = String.valueOf(((CellSignalStrengthGsm) cell).getDbm());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("gsm_rsrp", rsrp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // Without a SignalStrength, Android 9 and earlier take dBm from
                                // the cell's own CellSignalStrengthGsm.
                                CellSignalStrengthGsm gsmsignal = gsm.getCellSignalStrength();
                                int rsrp = gsmsignal.getDbm();
                                if (rsrp != CellInfo.UNAVAILABLE) {
                                    if (rsrp != 0) {
                                        map.put("gsm_rsrp", String.valueOf(rsrp));
                                    }
                                }
                            } else {
                                // From Android 10 the GSM entry of TelephonyManager's strength
                                // list is used instead.
                                List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthGsm) {
                                            String rsrp = String.valueOf(((CellSignalStrengthGsm) cell).getDbm());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("gsm_rsrp", rsrp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                    Logger.i(TAG, "2G map" + map.toString());
                    if (netInfoListener != null) {
                        netInfoListener.onNetInfoReceived(map);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_HSDPA || networkType == TelephonyManager.NETWORK_TYPE_HSPA || networkType == TelephonyManager.NETWORK_TYPE_HSPAP || networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
        Logger.i(TAG, "GoServicecellchange()-- NETWORK_TYPE_WCDMA");
        if (cellInfoList == null) {
            return;
        }
        try {
            for (CellInfo info : cellInfoList) {
                // The break below is at the registered level, so the first registered cell ends
                // the loop even when it is not a WCDMA cell.
                if (info.isRegistered()) {
                    if (info instanceof CellInfoWcdma) {
                        if (networkType == TelephonyManager.NETWORK_TYPE_HSPA) {
                            map.put("networktype", "HSPA");
                        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                            map.put("networktype", "HSPA+");
                        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
                            map.put("networktype", "HSUPA");
                        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                            map.put("networktype", "HSDPA");
                        } else {
                            map.put("networktype", "UMTS");
                        }
                        CellInfoWcdma wcdma = (CellInfoWcdma) info;
                        CellIdentityWcdma identityWcdma = wcdma.getCellIdentity();
                        int uarfcn = identityWcdma.getUarfcn();
                        // A valid non-zero UARFCN is stored under the shared arfcn key and also
                        // mapped to a band label by BandInfo.getWCDMAbandStr.
                        if (uarfcn != CellInfo.UNAVAILABLE) {
                            if (uarfcn != 0) {
                                Logger.i(TAG, "3G arfcn:" + uarfcn);
                                map.put("arfcn", String.valueOf(uarfcn));
                                Logger.i(TAG, "3G band:" + BandInfo.getWCDMAbandStr(uarfcn));
                                map.put("band", BandInfo.getWCDMAbandStr(uarfcn));
                            }
                        }

                        // cid, lac and psc are kept whenever they differ from UNAVAILABLE, zero
                        // included.
                        int cid = identityWcdma.getCid();
                        if (cid != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "2G getCid()" + cid);
                            map.put("cid", String.valueOf(cid));
                        }

                        int lac = identityWcdma.getLac();
                        if (lac != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "3G getLac()" + lac);
                            map.put("lac", String.valueOf(lac));
                        }

                        int psc = identityWcdma.getPsc();
                        if (psc != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "3G getPsc()" + psc);
                            map.put("psc", String.valueOf(psc));
                        }

                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                            Logger.i(TAG, "3G getNetworkOperator():" + operator);
                        }
                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                            Logger.i(TAG, "GoService3G getNetworkOperatorName():" + operatorName);
                        }
                        Logger.i(TAG, "3G toString()" + identityWcdma.toString());
                        if (signalStrength != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // On Android 9 and earlier the WCDMA value also comes from
                                // getGsmSignalStrength(), with the same conversion. For example,
                                // asu 15 gives 2 × 15 − 113 = -83.
                                int rsrp = 2 * signalStrength.getGsmSignalStrength() - 113;
                                if (rsrp != CellInfo.UNAVAILABLE) {
                                    if (rsrp != 0) {
                                        map.put("wcdma_rsrp", String.valueOf(rsrp));
                                    }
                                }

                            } else {
                                List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthWcdma) {
                                            String rsrp = String.valueOf(((CellSignalStrengthWcdma) cell).getDbm());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("wcdma_rsrp", rsrp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // Without a SignalStrength on Android 9 and earlier, dBm comes
                                // from the cell's own CellSignalStrengthWcdma.
                                CellSignalStrengthWcdma eutralinfo = wcdma.getCellSignalStrength();
                                int rsrp = eutralinfo.getDbm();
                                if (rsrp != CellInfo.UNAVAILABLE) {
                                    if (rsrp != 0) {
                                        map.put("wcdma_rsrp", String.valueOf(rsrp));
                                    }
                                }
                            } else {
                                // From Android 10 the WCDMA entry of TelephonyManager's strength
                                // list is used.
                                List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthWcdma) {
                                            String rsrp = String.valueOf(((CellSignalStrengthWcdma) cell).getDbm());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("wcdma_rsrp", rsrp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Logger.i(TAG, "3G map" + map.toString());
                    if (netInfoListener != null) {
                        netInfoListener.onNetInfoReceived(map);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == 19 || networkType == 139) {
        Logger.i(TAG, "GoServicecellchange()-- NETWORK_TYPE_LTE");
        if (cellInfoList == null) {
            return;
        }

        try {
            for (CellInfo info : cellInfoList) {
                if (info.isRegistered()) {
                    // In this branch and the NR branch the publish and the break sit inside the
                    // type check. A registered cell of another technology is therefore skipped,
                    // and the loop moves on to the next registered cell.
                    if (info instanceof CellInfoLte) {
                        map.put("networktype", "LTE");
                        CellInfoLte lte = (CellInfoLte) info;
                        CellIdentityLte identityLte = lte.getCellIdentity();
                        lte.getCellSignalStrength();
                        int earfcn = identityLte.getEarfcn();
                        // A valid non-zero EARFCN is stored under the shared arfcn key. The band
                        // and duplex steps below depend on the same check.
                        if (earfcn != CellInfo.UNAVAILABLE) {
                            if (earfcn != 0) {
                                Logger.i(TAG, "4G Earfcn:" + earfcn);
                                map.put("arfcn", String.valueOf(earfcn));
                            }
                        }
                        // From Android 11 the band is the first entry of getBands(), when the
                        // array is not empty. Before that, the band is derived from the EARFCN by
                        // BandInfo.getBandOfLTE. Duplex is always derived from the EARFCN by
                        // BandInfo.getDuplexOfLTE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (identityLte.getBands().length != 0) {
                                Logger.i(TAG, "4G band:" + identityLte.getBands()[0]);
                                map.put("band", String.valueOf(identityLte.getBands()[0]));
                            }
                            if (earfcn != CellInfo.UNAVAILABLE) {
                                if (earfcn != 0) {
                                    //3.双工模式
                                    String duplexOfLTE = BandInfo.getDuplexOfLTE(earfcn);
                                    Logger.i(TAG, "4G duplex:" + duplexOfLTE);
                                    map.put("duplex", duplexOfLTE);
                                }
                            }
                        } else {
                            if (earfcn != CellInfo.UNAVAILABLE) {
                                if (earfcn != 0) {
                                    Logger.i(TAG, "4G band:" + BandInfo.getBandOfLTE(earfcn));
                                    map.put("band", BandInfo.getBandOfLTE(earfcn));
                                }
                            }
                            if (earfcn != CellInfo.UNAVAILABLE) {
                                if (earfcn != 0) {
                                    //3.双工模式
                                    String duplexOfLTE = BandInfo.getDuplexOfLTE(earfcn);
                                    Logger.i(TAG, "4G duplex:" + duplexOfLTE);
                                    map.put("duplex", duplexOfLTE);
                                }
                            }
                        }
                        // getBandwidth() is available from Android 9 and reports kHz. Dividing by
                        // 1000 gives MHz with integer division: 20000 becomes 20, and 1400 becomes
                        // 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            int getBandwidth = identityLte.getBandwidth();
                            if (getBandwidth != CellInfo.UNAVAILABLE) {
                                Logger.i(TAG, "4G getBandwidth" + (getBandwidth / 1000));
                                map.put("bandwidth", String.valueOf((getBandwidth / 1000)));
                            }
                        }

                        // The LTE cell identity is stored under the key eci, which the insert task
                        // writes to its eci column.
                        int ci = identityLte.getCi();
                        if (ci != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "4G getCi()" + ci);
                            map.put("eci", String.valueOf(ci));
                        }

                        int pci = identityLte.getPci();
                        if (pci != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "4G getPci()" + pci);
                            map.put("pci", String.valueOf(pci));
                        }

                        int tac = identityLte.getTac();
                        if (tac != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "4G getTac()" + tac);
                            map.put("tac", String.valueOf(tac));
                        }
                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                            Logger.i(TAG, "4G getNetworkOperator():" + operator);
                        }
                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                            Logger.i(TAG, "GoService4G getNetworkOperatorName():" + operatorName);
                        }
                        Logger.i(TAG, "4G toString()" + identityLte.toString());


                        if (signalStrength != null) {
                            // On Android 9 and earlier each LTE value is first read by reflection
                            // through a method looked up by name. If the lookup or the call fails,
                            // the value is taken from a fixed position of toString() split on
                            // spaces.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                String rstring = signalStrength.toString();
                                String[] s = rstring.split(" ");

                                String lte_rsrp, lte_rsrq, lte_sinr, lte_rssi;
                                // All four values start as null. Any that stay null are still put
                                // into map, and the insert task skips null entries.
                                lte_rsrp = lte_rsrq = lte_sinr = lte_rssi = null;
                                try {
                                    Class<?> classz = signalStrength.getClass();
                                    Method method = null;
                                    method = classz.getMethod("getLteRsrp");
                                    int rsrp = (Integer) method.invoke(signalStrength);
                                    if (rsrp != CellInfo.UNAVAILABLE) {
                                        lte_rsrp = String.valueOf(rsrp);
                                    }
                                } catch (Exception e) {
                                    // 反射失败时从 SignalStrength.toString() 的字段中解析
                                    try {
                                        // RSRP falls back to index 9 of the split string. An
                                        // out-of-range index, a parse failure or the UNAVAILABLE
                                        // value leaves it null.
                                        lte_rsrp = s[9];
                                        if (Integer.parseInt(lte_rsrp) == CellInfo.UNAVAILABLE) {
                                            lte_rsrp = null;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        lte_rsrp = null;
                                    }

                                    e.printStackTrace();
                                }
                                try {
                                    Class<?> classz = signalStrength.getClass();
                                    Method method = null;
                                    method = classz.getMethod("getLteRsrq");
                                    int rsrq = (Integer) method.invoke(signalStrength);
                                    if (rsrq != CellInfo.UNAVAILABLE) {
                                        lte_rsrq = String.valueOf(rsrq);
                                    }
                                } catch (Exception e) {
                                    try {
                                        // RSRQ falls back to index 10 of the split string, with
                                        // the same null rules as RSRP.
                                        lte_rsrq = s[10];
                                        if (Integer.parseInt(lte_rsrq) == CellInfo.UNAVAILABLE) {
                                            lte_rsrq = null;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        lte_rsrq = null;
                                    }

                                    e.printStackTrace();
                                }

                                try {
                                    Class<?> classz = signalStrength.getClass();
                                    Method method = null;
                                    method = classz.getMethod("getLteRssnr");
                                    int rssnr = (Integer) method.invoke(signalStrength);
                                    // Values from -9 to 9 are kept as they are. Larger ones are
                                    // divided by 10 with integer division and kept only strictly
                                    // between -40 and 40. Example: 125 becomes 12, and -125
                                    // becomes -12, because division truncates toward zero before
                                    // Math.floor sees the value. 500 becomes 50 and is dropped.
                                    if (rssnr <= 9 && rssnr >= -9) {
                                        lte_sinr = String.valueOf(rssnr);
                                    } else {
                                        rssnr = (int) Math.floor(rssnr / 10);
                                        if (rssnr < 40 && rssnr > -40) {
                                            lte_sinr = String.valueOf(rssnr);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        // SINR falls back to index 11 of the split string, with
                                        // the same scaling. A failure here leaves lte_sinr null.
                                        int rssnr = Integer.parseInt(s[11]);
                                        if (rssnr <= 9 && rssnr >= -9) {
                                            lte_sinr = String.valueOf(rssnr);
                                        } else {
                                            rssnr = (int) Math.floor(rssnr / 10);
                                            if (rssnr < 40 && rssnr > -40) {
                                                lte_sinr = String.valueOf(rssnr);
                                            }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                try {
                                    Class<?> classz = signalStrength.getClass();
                                    Method method = null;
                                    method = classz.getMethod("getLteSignalStrength");
                                    int rssi = (Integer) method.invoke(signalStrength);
                                    // The ASU value is converted as 2 × asu − 113. For example,
                                    // asu 25 gives 50 − 113 = -63. The fallback reads index 8 of
                                    // the split string.
                                    lte_rssi = String.valueOf(2 * rssi - 113);
                                } catch (Exception e) {
                                    try {
                                        int rssi = Integer.parseInt(s[8]);
                                        lte_rssi = String.valueOf(2 * rssi - 113);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    e.printStackTrace();
                                }
                                // Nulls are stored deliberately. The insert task's null checks
                                // keep them out of the row.
                                map.put("lte_rsrp", lte_rsrp);
                                map.put("lte_rsrq", lte_rsrq);
                                map.put("lte_sinr", lte_sinr);
                                map.put("lte_rssi", lte_rssi);
                            } else {
                                // From Android 10 the LTE entry supplies RSRP, RSRQ, RSSNR and
                                // RSSI directly, each dropped when UNAVAILABLE or 0. RSSNR goes
                                // into lte_sinr without the scaling used for older versions.
                                List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthLte) {
                                            String rsrp = String.valueOf(((CellSignalStrengthLte) cell).getRsrp());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("lte_rsrp", rsrp);
                                                }
                                            }


                                            String rsrq = String.valueOf(((CellSignalStrengthLte) cell).getRsrq());
                                            if (!rsrq.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrq.equals("0")) {
                                                    map.put("lte_rsrq", rsrq);
                                                }
                                            }

                                            String rsrnr = String.valueOf(((CellSignalStrengthLte) cell).getRssnr());
                                            if (!rsrnr.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrnr.equals("0")) {
                                                    map.put("lte_sinr", rsrnr);
                                                }

                                            }

                                            String rssi = String.valueOf(((CellSignalStrengthLte) cell).getRssi());
                                            if (!rssi.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rssi.equals("0")) {
                                                    map.put("lte_rssi", rssi);
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a SignalStrength, LTE signal values are read only on Android
                            // 10 and later, from TelephonyManager. Older versions get no LTE
                            // signal keys in that case.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthLte) {
                                            String rsrp = String.valueOf(((CellSignalStrengthLte) cell).getRsrp());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("lte_rsrp", rsrp);
                                                }
                                            }


                                            String rsrq = String.valueOf(((CellSignalStrengthLte) cell).getRsrq());
                                            if (!rsrq.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrq.equals("0")) {
                                                    map.put("lte_rsrq", rsrq);
                                                }
                                            }

                                            String rsrnr = String.valueOf(((CellSignalStrengthLte) cell).getRssnr());
                                            if (!rsrnr.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrnr.equals("0")) {
                                                    map.put("lte_sinr", rsrnr);
                                                }

                                            }

                                            String rssi = String.valueOf(((CellSignalStrengthLte) cell).getRssi());
                                            if (!rssi.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rssi.equals("0")) {
                                                    map.put("lte_rssi", rssi);
                                                }

                                            }

                                        }
                                    }
                                }

                            }
                        }
                        // The publish and break sit inside the LTE type check, so only an LTE cell
                        // ends the loop.
                        Logger.i(TAG, "4G map" + map.toString());
                        if (netInfoListener != null) {
                            netInfoListener.onNetInfoReceived(map);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed. Keys set before the exception stay in map for the insert
            // task.
            e.printStackTrace();
        }
    } else if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
        Logger.i(TAG, "GoServicecellchange()-- NETWORK_TYPE_NR");
        if (cellInfoList == null) {
            return;
        }

        try {
            for (CellInfo info : cellInfoList) {
                if (info.isRegistered()) {
                    if (info instanceof CellInfoNr) {
                        map.put("networktype", "NR");
                        CellIdentityNr identityNr = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
                        int arfcn = identityNr.getNrarfcn();
                        // The NR-ARFCN is kept whenever it differs from UNAVAILABLE, zero
                        // included, unlike the LTE branch. BandInfo.getFreq converts it to a
                        // frequency string.
                        if (arfcn != CellInfo.UNAVAILABLE) {
                            map.put("arfcn", String.valueOf(arfcn));
                            map.put("freq", BandInfo.getFreq(arfcn));
                        }
                        // From Android 11 the band is the first entry of getBands(), when present.
                        // Before that it is derived from the NR-ARFCN. Duplex always comes from
                        // BandInfo.getDuplexOfNr.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            //5.NR5G频段
                            if (identityNr.getBands().length != 0) {
                                map.put("band", String.valueOf(identityNr.getBands()[0]));
                            }
                            if (arfcn != CellInfo.UNAVAILABLE) {
                                //3.双工模式
                                String duplexOfLTE = BandInfo.getDuplexOfNr(arfcn);
                                Logger.i(TAG, "5G duplex:" + duplexOfLTE);
                                map.put("duplex", duplexOfLTE);
                            }

                        } else {
                            if (arfcn != CellInfo.UNAVAILABLE) {
                                //5.NR5G频段
                                String band = BandInfo.getBandOfNr(arfcn);
                                map.put("band", band);
                            }
                            if (arfcn != CellInfo.UNAVAILABLE) {
                                //3.双工模式
                                String duplexOfLTE = BandInfo.getDuplexOfNr(arfcn);
                                Logger.i(TAG, "5G duplex:" + duplexOfLTE);
                                map.put("duplex", duplexOfLTE);
                            }
                        }

                        // MCC and MNC come from the identity's string getters, which return null
                        // when unknown. The operator code and name are still read from
                        // TelephonyManager below.
                        String mcc = identityNr.getMccString();
                        if (mcc != null) {
                            map.put("mcc", mcc);
                        }
                        String mnc = identityNr.getMncString();
                        if (mnc != null) {
                            map.put("mnc", mnc);
                        }
                        // The NCI is a long, so it is compared against the long sentinel
                        // UNAVAILABLE_LONG rather than UNAVAILABLE.
                        long nci = identityNr.getNci();
                        if (nci != CellInfo.UNAVAILABLE_LONG) {
                            map.put("nci", String.valueOf(nci));
                        }
                        int pci = identityNr.getPci();
                        if (pci != CellInfo.UNAVAILABLE) {
                            map.put("pci", String.valueOf(pci));
                        }
                        int tac = identityNr.getTac();
                        if (tac != CellInfo.UNAVAILABLE) {
                            map.put("tac", String.valueOf(tac));
                        }

                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                        }
                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                        }

                        // Only SS-RSRP and SS-RSRQ are stored, and the insert task writes them to
                        // its rsrp and rsrq columns. With a SignalStrength on a version before
                        // Android 10, no signal keys are added.
                        if (signalStrength != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthNr) {
                                            String ssRsrp = String.valueOf(((CellSignalStrengthNr) cell).getSsRsrp());
                                            if (!ssRsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ssRsrp.equals("0")) {
                                                    map.put("ssRsrp", ssRsrp);
                                                }
                                            }


                                            String ssRsrq = String.valueOf(((CellSignalStrengthNr) cell).getSsRsrq());
                                            if (!ssRsrq.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ssRsrq.equals("0")) {
                                                    map.put("ssRsrq", ssRsrq);
                                                }
                                            }
                                        }

                                    }
                                }

                            }
                        } else {

                            // Without a SignalStrength, the NR entry of TelephonyManager's current
                            // strength list supplies the same two values.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthNr) {
                                            String ssRsrp = String.valueOf(((CellSignalStrengthNr) cell).getSsRsrp());
                                            if (!ssRsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ssRsrp.equals("0")) {
                                                    map.put("ssRsrp", ssRsrp);
                                                }
                                            }


                                            String ssRsrq = String.valueOf(((CellSignalStrengthNr) cell).getSsRsrq());
                                            if (!ssRsrq.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ssRsrq.equals("0")) {
                                                    map.put("ssRsrq", ssRsrq);
                                                }
                                            }
                                        }

                                    }
                                }


                            }
                        }

                        // The publish and break sit inside the NR type check, so only an NR cell
                        // ends the loop.
                        Logger.i(TAG, "GoService5G map" + map.toString());
                        if (netInfoListener != null) {
                            netInfoListener.onNetInfoReceived(map);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed. Keys set before the exception stay in map.
            e.printStackTrace();
        }
    }

}

    /**
     * Fallback for an unknown network type: the technology is inferred from the class of the first
     * registered cell. It does not clear map, because cellchange has already done so. Flags such
     * as cellinfo or ServiceState_error set earlier in that call therefore remain alongside the
     * cell keys.
     */
    private void cellchangebackup(List<CellInfo> cellulrarinfo, SignalStrength signalStrength) {
        List<CellInfo> cellInfoList = cellulrarinfo;
        if (cellInfoList == null) {
            cellInfoList = tel.getAllCellInfo();
        }
        // With no list even after querying, nothing is added. Whatever cellchange already
        // published stands.
        if (cellInfoList == null) {
            return;
        }

        try {
            for (CellInfo info : cellInfoList) {
                // The break at the end of the registered block stops at the first registered cell
                // even when its class matches none of the cases. In that case map is published
                // without a networktype.
                if (info.isRegistered()) {
                    if (info instanceof CellInfoCdma) {
                        // A CDMA cell starts labelled 1xRTT and is relabelled EVDO below when any
                        // EVDO reading passes the filters.
                        map.put("networktype", "1xRTT");

                        CellInfoCdma cdma = (CellInfoCdma) info;
                        CellIdentityCdma identityCdma = cdma.getCellIdentity();
                        int bid = identityCdma.getBasestationId();
                        if (bid != CellInfo.UNAVAILABLE) {
                            if (bid != 0) {
                                Logger.i(TAG, "2G or 3G bid:" + bid);
                                map.put("bid", String.valueOf(bid));
                            }

                        }
                        int sid = identityCdma.getSystemId();
                        if (sid != CellInfo.UNAVAILABLE) {
                            if (sid != 0) {
                                Logger.i(TAG, "2G or 3G sid:" + sid);
                                map.put("sid", String.valueOf(sid));
                            }

                        }
                        int nid = identityCdma.getNetworkId();
                        if (nid != CellInfo.UNAVAILABLE) {
                            if (nid != 0) {
                                Logger.i(TAG, "2G or 3G nid" + nid);
                                map.put("nid", String.valueOf(nid));
                            }
                        }
                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                            Logger.i(TAG, "2G or 3G getNetworkOperator():" + operator);
                        }

                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                            Logger.i(TAG, "GoService2G or 3G getNetworkOperatorName():" + operatorName);
                        }

                        Logger.i(TAG, "2G or 3G CDMA toString()" + identityCdma.toString());

                        if (signalStrength != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // On this path -1 and -120 are also dropped, besides UNAVAILABLE
                                // and 0, for every CDMA and EVDO reading taken from a
                                // SignalStrength.
                                int dbm = signalStrength.getCdmaDbm();
                                if (dbm != CellInfo.UNAVAILABLE) {
                                    if (dbm != 0) {
                                        if (dbm != -1) {
                                            if (dbm != -120) {
                                                map.put("cdma_2g_dbm", String.valueOf(dbm));
                                            }
                                        }
                                    }

                                }

                                int ecio = signalStrength.getCdmaEcio();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        if (ecio != -1) {
                                            if (ecio != -120) {
                                                map.put("cdma_2g_ecio", String.valueOf(ecio));
                                            }
                                        }

                                    }

                                }

                                // 有有效的EVDO信号时按EVDO处理
                                dbm = signalStrength.getEvdoDbm();
                                // Only a valid EVDO dBm copies the CDMA readings a second time
                                // under the cdma_3g_ keys. The insert task needs those keys for
                                // the cdmadbm, rsrp and cdmaecio columns of an EVDO row. Example:
                                // CDMA dBm -85 and EVDO dBm -90 give cdma_2g_dbm = cdma_3g_dbm =
                                // -85, evdo_dbm = -90 and networktype EVDO.
                                if (dbm != CellInfo.UNAVAILABLE) {
                                    if (dbm != 0) {
                                        if (dbm != -1) {
                                            if (dbm != -120) {
                                                map.put("evdo_dbm", String.valueOf(dbm));
                                                map.put("networktype", "EVDO");
                                                Logger.i(TAG, "执行1111" + dbm);
                                                dbm = signalStrength.getCdmaDbm();
                                                if (dbm != CellInfo.UNAVAILABLE) {
                                                    if (dbm != 0) {
                                                        if (dbm != -1) {
                                                            if (dbm != -120) {
                                                                map.put("cdma_3g_dbm", String.valueOf(dbm));
                                                            }
                                                        }
                                                    }

                                                }

                                                ecio = signalStrength.getCdmaEcio();
                                                if (ecio != CellInfo.UNAVAILABLE) {
                                                    if (ecio != 0) {
                                                        if (ecio != -1) {
                                                            if (ecio != -120) {
                                                                map.put("cdma_3g_ecio", String.valueOf(ecio));
                                                            }
                                                        }

                                                    }

                                                }
                                            }
                                        }
                                    }

                                }

                                // A valid EVDO Ec/Io or SNR on its own also switches the label to
                                // EVDO. Without a valid EVDO dBm, however, no cdma_3g_ keys exist,
                                // so that row has no cdmadbm or rsrp.
                                ecio = signalStrength.getEvdoEcio();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        if (ecio != -1) {
                                            if (ecio != -120) {
                                                map.put("evdo_ecio", String.valueOf(ecio));
                                                map.put("networktype", "EVDO");
                                                Logger.i(TAG, "执行1111" + ecio);
                                            }
                                        }
                                    }

                                }

                                ecio = signalStrength.getEvdoSnr();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        if (ecio != -1) {
                                            if (ecio != -120) {
                                                map.put("evdo_snr", String.valueOf(ecio));
                                                map.put("networktype", "EVDO");
                                                Logger.i(TAG, "执行2222" + ecio);
                                            }
                                        }
                                    }

                                }

                            } else {
                                {
                                    // From Android 10 the same rules apply to the CDMA entry of
                                    // the strength list, comparing string forms of each value.
                                    List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();

                                    if (cells != null) {
                                        for (CellSignalStrength cell : cells) {


                                            if (cell instanceof CellSignalStrengthCdma) {
                                                String dbm = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaDbm());
                                                if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!dbm.equals("0")) {
                                                        if (!dbm.equals("-1")) {
                                                            if (!dbm.equals("-120")) {
                                                                map.put("cdma_2g_dbm", dbm);
                                                            }
                                                        }
                                                    }


                                                }

                                                String ecio = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaEcio());
                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!ecio.equals("0")) {
                                                        if (!ecio.equals("-1")) {
                                                            if (!ecio.equals("-120")) {
                                                                map.put("cdma_2g_ecio", ecio);
                                                            }
                                                        }
                                                    }

                                                }


                                                // As in the older branch, only a valid EVDO dBm
                                                // writes the cdma_3g_ copies and the EVDO label.
                                                dbm = String.valueOf(((CellSignalStrengthCdma) cell).getEvdoDbm());
                                                if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!dbm.equals("0")) {
                                                        if (!dbm.equals("-1")) {
                                                            if (!dbm.equals("-120")) {
                                                                map.put("evdo_dbm", dbm);
                                                                map.put("networktype", "EVDO");
                                                                Logger.i(TAG, "执行5555");
                                                                dbm = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaDbm());
                                                                if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                                    if (!dbm.equals("0")) {
                                                                        if (!dbm.equals("-1")) {
                                                                            if (!dbm.equals("-120")) {
                                                                                map.put("cdma_3g_dbm", dbm);
                                                                            }
                                                                        }
                                                                    }

                                                                }

                                                                ecio = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaEcio());
                                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                                    if (!ecio.equals("0")) {
                                                                        if (!ecio.equals("-1")) {
                                                                            if (!ecio.equals("-120")) {
                                                                                map.put("cdma_3g_ecio", ecio);
                                                                            }
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }


                                                }


                                                ecio = String.valueOf(((CellSignalStrengthCdma) cell).getEvdoEcio());
                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!ecio.equals("0")) {
                                                        if (!ecio.equals("-1")) {
                                                            if (!ecio.equals("-120")) {
                                                                map.put("evdo_ecio", ecio);
                                                                map.put("networktype", "EVDO");
                                                                Logger.i(TAG, "执行3333");
                                                            }
                                                        }
                                                    }
                                                }

                                                ecio = String.valueOf(((CellSignalStrengthCdma) cell).getEvdoSnr());
                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!ecio.equals("0")) {
                                                        if (!ecio.equals("-1")) {
                                                            if (!ecio.equals("-120")) {
                                                                map.put("evdo_snr", ecio);
                                                                map.put("networktype", "EVDO");
                                                                Logger.i(TAG, "执行4444");
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a SignalStrength only the 2G CDMA keys are filled, using
                            // just the UNAVAILABLE and 0 filters, so the label stays 1xRTT.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                CellSignalStrengthCdma cdmasignal = cdma.getCellSignalStrength();
                                int dbm = cdmasignal.getCdmaDbm();
                                if (dbm != CellInfo.UNAVAILABLE) {
                                    if (dbm != 0) {
                                        map.put("cdma_2g_dbm", String.valueOf(dbm));
                                    }

                                }

                                int ecio = cdmasignal.getCdmaEcio();
                                if (ecio != CellInfo.UNAVAILABLE) {
                                    if (ecio != 0) {
                                        map.put("cdma_2g_ecio", String.valueOf(ecio));
                                    }

                                }

                            } else {
                                {
                                    List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                    if (cells != null) {
                                        for (CellSignalStrength cell : cells) {
                                            if (cell instanceof CellSignalStrengthCdma) {
                                                String dbm = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaDbm());
                                                if (!dbm.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!dbm.equals("0")) {
                                                        map.put("cdma_2g_dbm", dbm);
                                                    }

                                                }

                                                String ecio = String.valueOf(((CellSignalStrengthCdma) cell).getCdmaEcio());
                                                if (!ecio.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                    if (!ecio.equals("0")) {
                                                        map.put("cdma_2g_ecio", ecio);
                                                    }

                                                }
                                            }

                                        }
                                    }
                                }

                            }
                        }

                    } else if (info instanceof CellInfoGsm) {
                        // A GSM cell is always labelled GSM here, because without a known network
                        // type EDGE and GPRS cannot be told apart.
                        map.put("networktype", "GSM");
                        CellInfoGsm gsm = (CellInfoGsm) info;
                        CellIdentityGsm identityGsm = gsm.getCellIdentity();
                        int arfcn = identityGsm.getArfcn();
                        if (arfcn != CellInfo.UNAVAILABLE) {
                            if (arfcn != 0) {
                                Logger.i(TAG, "2G arfcn:" + arfcn);
                                map.put("arfcn", String.valueOf(arfcn));
                                Logger.i(TAG, "2G band:" + BandInfo.getGSMbandStr(arfcn));
                                map.put("band", BandInfo.getGSMbandStr(arfcn));
                            }
                        }
                        int bsic = identityGsm.getBsic();
                        if (bsic != CellInfo.UNAVAILABLE) {
                            if (bsic != 0) {
                                Logger.i(TAG, "2G bsic:" + bsic);
                                map.put("bsic", String.valueOf(bsic));
                            }
                        }
                        int cid = identityGsm.getCid();
                        if (cid != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "2G getCid()" + cid);
                            map.put("cid", String.valueOf(cid));
                        }

                        int lac = identityGsm.getLac();
                        if (lac != CellInfo.UNAVAILABLE) {

                            Logger.i(TAG, "2G getLac()" + lac);
                            map.put("lac", String.valueOf(lac));
                        }
                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                            Logger.i(TAG, "2G getNetworkOperator():" + operator);
                        }

                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                            Logger.i(TAG, "GoService2G getNetworkOperatorName():" + operatorName);
                        }

                        Logger.i(TAG, "2G toString()" + identityGsm.toString());
                        if (signalStrength != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // The same ASU conversion as in cellchange: asu 10 gives 20 − 113
                                // = -93.
                                int rsrp = 2 * signalStrength.getGsmSignalStrength() - 113;
                                if (rsrp != CellInfo.UNAVAILABLE) {
                                    if (rsrp != 0) {
                                        map.put("gsm_rsrp", String.valueOf(rsrp));
                                    }
                                }
                            } else {
                                List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthGsm) {
                                            String rsrp = String.valueOf(((CellSignalStrengthGsm) cell).getDbm());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("gsm_rsrp", rsrp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                CellSignalStrengthGsm gsmsignal = gsm.getCellSignalStrength();
                                int rsrp = gsmsignal.getDbm();
                                if (rsrp != CellInfo.UNAVAILABLE) {
                                    if (rsrp != 0) {
                                        map.put("gsm_rsrp", String.valueOf(rsrp));
                                    }
                                }
                            } else {
                                List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthGsm) {
                                            String rsrp = String.valueOf(((CellSignalStrengthGsm) cell).getDbm());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("gsm_rsrp", rsrp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else if (info instanceof CellInfoWcdma) {
                        // A WCDMA cell is always labelled UMTS here. The HSPA variants need the
                        // network type, which is unknown on this path.
                        map.put("networktype", "UMTS");
                        CellInfoWcdma wcdma = (CellInfoWcdma) info;
                        CellIdentityWcdma identityWcdma = wcdma.getCellIdentity();
                        int uarfcn = identityWcdma.getUarfcn();
                        if (uarfcn != CellInfo.UNAVAILABLE) {
                            if (uarfcn != 0) {
                                Logger.i(TAG, "3G arfcn:" + uarfcn);
                                map.put("arfcn", String.valueOf(uarfcn));
                                Logger.i(TAG, "3G band:" + BandInfo.getWCDMAbandStr(uarfcn));
                                map.put("band", BandInfo.getWCDMAbandStr(uarfcn));
                            }
                        }

                        int cid = identityWcdma.getCid();
                        if (cid != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "2G getCid()" + cid);
                            map.put("cid", String.valueOf(cid));
                        }

                        int lac = identityWcdma.getLac();
                        if (lac != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "3G getLac()" + lac);
                            map.put("lac", String.valueOf(lac));
                        }

                        int psc = identityWcdma.getPsc();
                        if (psc != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "3G getPsc()" + psc);
                            map.put("psc", String.valueOf(psc));
                        }

                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                            Logger.i(TAG, "3G getNetworkOperator():" + operator);
                        }
                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                            Logger.i(TAG, "GoService3G getNetworkOperatorName():" + operatorName);
                        }
                        Logger.i(TAG, "3G toString()" + identityWcdma.toString());
                        if (signalStrength != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                int rsrp = 2 * signalStrength.getGsmSignalStrength() - 113;
                                if (rsrp != CellInfo.UNAVAILABLE) {
                                    if (rsrp != 0) {
                                        map.put("wcdma_rsrp", String.valueOf(rsrp));
                                    }
                                }

                            } else {
                                List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthWcdma) {
                                            String rsrp = String.valueOf(((CellSignalStrengthWcdma) cell).getDbm());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("wcdma_rsrp", rsrp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                CellSignalStrengthWcdma eutralinfo = wcdma.getCellSignalStrength();
                                int rsrp = eutralinfo.getDbm();
                                if (rsrp != CellInfo.UNAVAILABLE) {
                                    if (rsrp != 0) {
                                        map.put("wcdma_rsrp", String.valueOf(rsrp));
                                    }
                                }
                            } else {
                                List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthWcdma) {
                                            String rsrp = String.valueOf(((CellSignalStrengthWcdma) cell).getDbm());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("wcdma_rsrp", rsrp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (info instanceof CellInfoLte) {
                        // Handled exactly as in cellchange's LTE branch, but reached by cell class
                        // rather than by network type.
                        map.put("networktype", "LTE");
                        CellInfoLte lte = (CellInfoLte) info;
                        CellIdentityLte identityLte = lte.getCellIdentity();
                        lte.getCellSignalStrength();
                        int earfcn = identityLte.getEarfcn();
                        if (earfcn != CellInfo.UNAVAILABLE) {
                            if (earfcn != 0) {
                                Logger.i(TAG, "4G Earfcn:" + earfcn);
                                map.put("arfcn", String.valueOf(earfcn));
                            }
                        }
                        // From Android 11 the band is taken from getBands(); otherwise it is
                        // derived from the EARFCN. Duplex is always derived from the EARFCN.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (identityLte.getBands().length != 0) {
                                Logger.i(TAG, "4G band:" + identityLte.getBands()[0]);
                                map.put("band", String.valueOf(identityLte.getBands()[0]));
                            }
                            if (earfcn != CellInfo.UNAVAILABLE) {
                                if (earfcn != 0) {
                                    //3.双工模式
                                    String duplexOfLTE = BandInfo.getDuplexOfLTE(earfcn);
                                    Logger.i(TAG, "4G duplex:" + duplexOfLTE);
                                    map.put("duplex", duplexOfLTE);
                                }
                            }
                        } else {
                            if (earfcn != CellInfo.UNAVAILABLE) {
                                if (earfcn != 0) {
                                    Logger.i(TAG, "4G band:" + BandInfo.getBandOfLTE(earfcn));
                                    map.put("band", BandInfo.getBandOfLTE(earfcn));
                                }
                            }
                            if (earfcn != CellInfo.UNAVAILABLE) {
                                if (earfcn != 0) {
                                    //3.双工模式
                                    String duplexOfLTE = BandInfo.getDuplexOfLTE(earfcn);
                                    Logger.i(TAG, "4G duplex:" + duplexOfLTE);
                                    map.put("duplex", duplexOfLTE);
                                }
                            }
                        }
                        // getBandwidth() reports kHz. For example, 15000 becomes 15 after the
                        // division by 1000.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            int getBandwidth = identityLte.getBandwidth();
                            if (getBandwidth != CellInfo.UNAVAILABLE) {
                                Logger.i(TAG, "4G getBandwidth" + (getBandwidth / 1000));
                                map.put("bandwidth", String.valueOf((getBandwidth / 1000)));
                            }
                        }

                        int ci = identityLte.getCi();
                        if (ci != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "4G getCi()" + ci);
                            map.put("eci", String.valueOf(ci));
                        }

                        int pci = identityLte.getPci();
                        if (pci != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "4G getPci()" + pci);
                            map.put("pci", String.valueOf(pci));
                        }

                        int tac = identityLte.getTac();
                        if (tac != CellInfo.UNAVAILABLE) {
                            Logger.i(TAG, "4G getTac()" + tac);
                            map.put("tac", String.valueOf(tac));
                        }
                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                            Logger.i(TAG, "4G getNetworkOperator():" + operator);
                        }
                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                            Logger.i(TAG, "GoService4G getNetworkOperatorName():" + operatorName);
                        }
                        Logger.i(TAG, "4G toString()" + identityLte.toString());


                        if (signalStrength != null) {
                            // On Android 9 and earlier: reflection first, then fixed positions of
                            // the split toString(), as in cellchange.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                String rstring = signalStrength.toString();
                                String[] s = rstring.split(" ");

                                String lte_rsrp, lte_rsrq, lte_sinr, lte_rssi;
                                lte_rsrp = lte_rsrq = lte_sinr = lte_rssi = null;
                                try {
                                    Class<?> classz = signalStrength.getClass();
                                    Method method = null;
                                    method = classz.getMethod("getLteRsrp");
                                    int rsrp = (Integer) method.invoke(signalStrength);
                                    if (rsrp != CellInfo.UNAVAILABLE) {
                                        lte_rsrp = String.valueOf(rsrp);
                                    }
                                } catch (Exception e) {
                                    // 反射失败时从 SignalStrength.toString() 的字段中解析
                                    try {
                                        lte_rsrp = s[9];
                                        if (Integer.parseInt(lte_rsrp) == CellInfo.UNAVAILABLE) {
                                            lte_rsrp = null;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        lte_rsrp = null;
                                    }

                                    e.printStackTrace();
                                }
                                try {
                                    Class<?> classz = signalStrength.getClass();
                                    Method method = null;
                                    method = classz.getMethod("getLteRsrq");
                                    int rsrq = (Integer) method.invoke(signalStrength);
                                    if (rsrq != CellInfo.UNAVAILABLE) {
                                        lte_rsrq = String.valueOf(rsrq);
                                    }
                                } catch (Exception e) {
                                    try {
                                        lte_rsrq = s[10];
                                        if (Integer.parseInt(lte_rsrq) == CellInfo.UNAVAILABLE) {
                                            lte_rsrq = null;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        lte_rsrq = null;
                                    }

                                    e.printStackTrace();
                                }

                                try {
                                    Class<?> classz = signalStrength.getClass();
                                    Method method = null;
                                    method = classz.getMethod("getLteRssnr");
                                    int rssnr = (Integer) method.invoke(signalStrength);
                                    // The same SINR scaling as in cellchange: 7 stays 7, while 95
                                    // becomes 9 after integer division by 10.
                                    if (rssnr <= 9 && rssnr >= -9) {
                                        lte_sinr = String.valueOf(rssnr);
                                    } else {
                                        rssnr = (int) Math.floor(rssnr / 10);
                                        if (rssnr < 40 && rssnr > -40) {
                                            lte_sinr = String.valueOf(rssnr);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        int rssnr = Integer.parseInt(s[11]);
                                        if (rssnr <= 9 && rssnr >= -9) {
                                            lte_sinr = String.valueOf(rssnr);
                                        } else {
                                            rssnr = (int) Math.floor(rssnr / 10);
                                            if (rssnr < 40 && rssnr > -40) {
                                                lte_sinr = String.valueOf(rssnr);
                                            }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                try {
                                    Class<?> classz = signalStrength.getClass();
                                    Method method = null;
                                    method = classz.getMethod("getLteSignalStrength");
                                    int rssi = (Integer) method.invoke(signalStrength);
                                    // Example: asu 31 gives 2 × 31 − 113 = -51.
                                    lte_rssi = String.valueOf(2 * rssi - 113);
                                } catch (Exception e) {
                                    try {
                                        int rssi = Integer.parseInt(s[8]);
                                        lte_rssi = String.valueOf(2 * rssi - 113);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    e.printStackTrace();
                                }
                                // Null values go into map, and the insert task skips them.
                                map.put("lte_rsrp", lte_rsrp);
                                map.put("lte_rsrq", lte_rsrq);
                                map.put("lte_sinr", lte_sinr);
                                map.put("lte_rssi", lte_rssi);
                            } else {
                                List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthLte) {
                                            String rsrp = String.valueOf(((CellSignalStrengthLte) cell).getRsrp());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("lte_rsrp", rsrp);
                                                }
                                            }


                                            String rsrq = String.valueOf(((CellSignalStrengthLte) cell).getRsrq());
                                            if (!rsrq.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrq.equals("0")) {
                                                    map.put("lte_rsrq", rsrq);
                                                }
                                            }

                                            String rsrnr = String.valueOf(((CellSignalStrengthLte) cell).getRssnr());
                                            if (!rsrnr.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrnr.equals("0")) {
                                                    map.put("lte_sinr", rsrnr);
                                                }

                                            }

                                            String rssi = String.valueOf(((CellSignalStrengthLte) cell).getRssi());
                                            if (!rssi.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rssi.equals("0")) {
                                                    map.put("lte_rssi", rssi);
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a SignalStrength, LTE signal keys are only filled on Android
                            // 10 and later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthLte) {
                                            String rsrp = String.valueOf(((CellSignalStrengthLte) cell).getRsrp());
                                            if (!rsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrp.equals("0")) {
                                                    map.put("lte_rsrp", rsrp);
                                                }
                                            }


                                            String rsrq = String.valueOf(((CellSignalStrengthLte) cell).getRsrq());
                                            if (!rsrq.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrq.equals("0")) {
                                                    map.put("lte_rsrq", rsrq);
                                                }
                                            }

                                            String rsrnr = String.valueOf(((CellSignalStrengthLte) cell).getRssnr());
                                            if (!rsrnr.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rsrnr.equals("0")) {
                                                    map.put("lte_sinr", rsrnr);
                                                }

                                            }

                                            String rssi = String.valueOf(((CellSignalStrengthLte) cell).getRssi());
                                            if (!rssi.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!rssi.equals("0")) {
                                                    map.put("lte_rssi", rssi);
                                                }

                                            }

                                        }
                                    }
                                }

                            }
                        }
                    } else if (info instanceof CellInfoNr) {
                        // Reached only on Android 10 and later, where CellInfoNr exists. The keys
                        // match cellchange's NR branch.
                        map.put("networktype", "NR");
                        CellIdentityNr identityNr = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
                        int arfcn = identityNr.getNrarfcn();
                        if (arfcn != CellInfo.UNAVAILABLE) {
                            map.put("arfcn", String.valueOf(arfcn));
                            map.put("freq", BandInfo.getFreq(arfcn));
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            //5.NR5G频段
                            if (identityNr.getBands().length != 0) {
                                map.put("band", String.valueOf(identityNr.getBands()[0]));
                            }
                            if (arfcn != CellInfo.UNAVAILABLE) {
                                //3.双工模式
                                String duplexOfLTE = BandInfo.getDuplexOfNr(arfcn);
                                Logger.i(TAG, "5G duplex:" + duplexOfLTE);
                                map.put("duplex", duplexOfLTE);
                            }
                        } else {
                            if (arfcn != CellInfo.UNAVAILABLE) {
                                //5.NR5G频段
                                String band = BandInfo.getBandOfNr(arfcn);
                                map.put("band", band);
                            }
                            if (arfcn != CellInfo.UNAVAILABLE) {
                                //3.双工模式
                                String duplexOfLTE = BandInfo.getDuplexOfNr(arfcn);
                                Logger.i(TAG, "5G duplex:" + duplexOfLTE);
                                map.put("duplex", duplexOfLTE);
                            }
                        }


                        String mcc = identityNr.getMccString();
                        if (mcc != null) {
                            map.put("mcc", mcc);
                        }
                        String mnc = identityNr.getMncString();
                        if (mnc != null) {
                            map.put("mnc", mnc);
                        }
                        long nci = identityNr.getNci();
                        if (nci != CellInfo.UNAVAILABLE_LONG) {
                            map.put("nci", String.valueOf(nci));
                        }
                        int pci = identityNr.getPci();
                        if (pci != CellInfo.UNAVAILABLE) {
                            map.put("pci", String.valueOf(pci));
                        }
                        int tac = identityNr.getTac();
                        if (tac != CellInfo.UNAVAILABLE) {
                            map.put("tac", String.valueOf(tac));
                        }


                        String operator = tel.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            map.put("mcc_mnc", operator);
                        }
                        String operatorName = tel.getNetworkOperatorName();
                        if ((operatorName != null) && (!operatorName.equals(""))) {
                            map.put("operator_name", operatorName);
                        }

                        // Only SS-RSRP and SS-RSRQ are read, and only on Android 10 and later.
                        if (signalStrength != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthNr) {
                                            String ssRsrp = String.valueOf(((CellSignalStrengthNr) cell).getSsRsrp());
                                            if (!ssRsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ssRsrp.equals("0")) {
                                                    map.put("ssRsrp", ssRsrp);
                                                }
                                            }


                                            String ssRsrq = String.valueOf(((CellSignalStrengthNr) cell).getSsRsrq());
                                            if (!ssRsrq.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ssRsrq.equals("0")) {
                                                    map.put("ssRsrq", ssRsrq);
                                                }
                                            }
                                        }

                                    }
                                }

                            }
                        } else {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                List<CellSignalStrength> cells = tel.getSignalStrength().getCellSignalStrengths();
                                if (cells != null) {
                                    for (CellSignalStrength cell : cells) {
                                        if (cell instanceof CellSignalStrengthNr) {
                                            String ssRsrp = String.valueOf(((CellSignalStrengthNr) cell).getSsRsrp());
                                            if (!ssRsrp.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ssRsrp.equals("0")) {
                                                    map.put("ssRsrp", ssRsrp);
                                                }
                                            }

                                            String ssRsrq = String.valueOf(((CellSignalStrengthNr) cell).getSsRsrq());
                                            if (!ssRsrq.equals(String.valueOf(CellInfo.UNAVAILABLE))) {
                                                if (!ssRsrq.equals("0")) {
                                                    map.put("ssRsrq", ssRsrq);
                                                }
                                            }
                                        }

                                    }
                                }


                            }
                        }
                    }

                    // Published once for the first registered cell, whichever of the cases above
                    // ran, if any.
                    Logger.i(TAG, " map" + map.toString());
                    if (netInfoListener != null) {
                        netInfoListener.onNetInfoReceived(map);
                    }
                    break;
                }
            }

        } catch (Exception e) {
            // Failures are only printed. Keys set before the exception stay in map.
            e.printStackTrace();
        }
    }


    //定时更新CellInfo 升级AndroidQ 作用
    private Runnable requestCellInfoTask = new Runnable() {
        // One-second polling loop started in onCreate on Android 10 and later. It requests a fresh
        // cell list once the callbacks have been silent for ten ticks, and on every fourth tick it
        // acts on the stored service state.
        @Override
        public void run() {
            // Reposting first keeps the loop running even when this run returns early at the
            // permission check.
            handler.postDelayed(this, 1000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // getAndIncrement counts every tick. Once the old value reaches 10, a request goes
                // out on each tick until a callback resets the counter. Example: after a reset the
                // returned values run 0 to 9 with no request, and the eleventh tick sends one.
                if (mTicksSinceLastCellInfoUpdate.getAndIncrement() >= 10) {

                    TelephonyManager telephonyManager = (TelephonyManager) GoService.this.getSystemService(Context.TELEPHONY_SERVICE);
                    // Without fine location permission the run ends here. That also skips the
                    // service-state handling below for this tick.
                    if (ActivityCompat.checkSelfPermission(GoService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Results arrive on the main executor, so cellchange runs on the same thread
                    // as the listener callbacks and the insert task.
                    telephonyManager.requestCellInfoUpdate(GoService.this.getMainExecutor(), new TelephonyManager.CellInfoCallback() {
                        @Override
                        public void onCellInfo(@NonNull List<CellInfo> cellInfos) {
                            // A reset on each answer means that while answers keep arriving,
                            // another request follows about eleven ticks later.
                            mTicksSinceLastCellInfoUpdate.set(0);
                            Logger.i(TAG, "requestCellInfoUpdate" + cellInfos);
                            if (mSignalStrength != null) {
                                cellchange(cellInfos, mSignalStrength);
                            } else {
                                cellchange(cellInfos, null);
                            }
                        }
                    });
                }

            }

            // The old value reaches 3 on every fourth tick (0, 1, 2, 3), and the counter is reset
            // at the end of the block. Service state is therefore acted on about every four
            // seconds.
            if (mTicksServiceState.getAndIncrement() >= 3) {
                if (mServiceState == ServiceState.STATE_IN_SERVICE) {
                    // After a no-service period, two delayed reads of getSignalStrength() at 5000
                    // ms and 15000 ms refresh mSignalStrength on Android 9 and later. They only
                    // update the cache and do not call cellchange. The flag is cleared on older
                    // versions too.
                    if (ifNeedtoGetSignalStrength) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    TelephonyManager tel = (TelephonyManager) GoService.this.getSystemService(Context.TELEPHONY_SERVICE);
                                    mSignalStrength = tel.getSignalStrength();
                                }
                            }, 5000);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    TelephonyManager tel = (TelephonyManager) GoService.this.getSystemService(Context.TELEPHONY_SERVICE);
                                    mSignalStrength = tel.getSignalStrength();
                                }
                            }, 15000);

                        }
                        ifNeedtoGetSignalStrength = false;
                    }


                } else {
                    // Each of the three no-service states arms the signal re-read for when service
                    // returns. It also republishes a map holding only networktype=out_of_service,
                    // replacing whatever cellchange last wrote.
                    if (mServiceState == ServiceState.STATE_OUT_OF_SERVICE) {
                        ifNeedtoGetSignalStrength = true;
                        Logger.i(TAG, "GoServicemServiceState---" + "ifNeedtoGetSignalStrength--" + "STATE_OUT_OF_SERVICE-" + ifNeedtoGetSignalStrength);
                        map.clear();
                        map.put("networktype", "out_of_service");
                        if (netInfoListener != null) {
                            netInfoListener.onNetInfoReceived(map);
                        }
                    } else if (mServiceState == ServiceState.STATE_EMERGENCY_ONLY) {
                        ifNeedtoGetSignalStrength = true;
                        Logger.i(TAG, "GoServicemServiceState---" + "ifNeedtoGetSignalStrength--" + "STATE_EMERGENCY_ONLY-" + ifNeedtoGetSignalStrength);
                        map.clear();
                        map.put("networktype", "out_of_service");
                        if (netInfoListener != null) {
                            netInfoListener.onNetInfoReceived(map);
                        }
                    } else if (mServiceState == ServiceState.STATE_POWER_OFF) {
                        ifNeedtoGetSignalStrength = true;
                        Logger.i(TAG, "GoServicemServiceState---" + "ifNeedtoGetSignalStrength--" + "STATE_POWER_OFF-" + ifNeedtoGetSignalStrength);
                        map.clear();
                        map.put("networktype", "out_of_service");
                        if (netInfoListener != null) {
                            netInfoListener.onNetInfoReceived(map);
                        }
                    }
                }

                // The reset is inside the fourth-tick block, so the counter restarts its count of
                // four from here.
                mTicksServiceState.set(0);

            }
        }

    };

    int i = 0;
    /**
     * Last network type from onDisplayInfoChanged. 0 equals NETWORK_TYPE_UNKNOWN, so cellchange
     * ignores this value until that callback has fired.
     */
    private int networkTpye_API30 = 0;
    private int networkTpye_ConnectivityManager = 0;
    /**
     * Once per second, turns the current map into one row of the networkinfo table, choosing the
     * columns by networktype. It writes the latest snapshot each tick whether or not anything
     * changed. It writes nothing when networktype is missing or not one of the labels handled
     * below.
     */
    private Runnable insertDataInfoTask = new Runnable() {
        @Override
        public void run() {
            // Reposted before the work, so the one-second cadence continues until onDestroy
            // removes the task.
            handler.postDelayed(this, 1000);
            String networktype = null, netmode, operator, duplex, bandwidth;
            Long time;
            // map may hold a partial snapshot left after an exception in cellchange. A map without
            // networktype, such as one holding only cellinfo or ServiceState_error, produces no
            // row.
            networktype = map.get("networktype");
            if (networktype != null) {
                //修改网络类型
                if (networktype.equals("NR")) {
                    netmode = "5G";
                    // Time is stored as epoch milliseconds from System.currentTimeMillis().
                    long l = System.currentTimeMillis();
                    time = Long.valueOf(l);
                    ContentValues values = new ContentValues();

                    values.put("time", time);
                    values.put("nettype", networktype);
                    values.put("netmode", netmode);
                    operator = map.get("operator_name");
                    if (operator != null) {
                        values.put("operator", operator);
                    }
                    String pci_nr = map.get("pci");
                    if (pci_nr != null) {
                        values.put("pci", pci_nr);
                    }
                    String nci_nr = map.get("nci");
                    if (nci_nr != null) {
                        values.put("nci", nci_nr);
                    }
                    String arfcn_nr = map.get("arfcn");
                    if (arfcn_nr != null) {
                        values.put("arfcn", arfcn_nr);
                    }
                    String band_nr = map.get("band");
                    if (band_nr != null) {
                        values.put("band", band_nr);
                    }
                    duplex = map.get("duplex");
                    if (duplex != null) {
                        values.put("duplex", duplex);
                    }
                    String ssrsrp_nr = map.get("ssRsrp");
                    if (ssrsrp_nr != null) {
                        values.put("rsrp", ssrsrp_nr);
                    }
                    String ssrsrq_nr = map.get("ssRsrq");
                    if (ssrsrq_nr != null) {
                        values.put("rsrq", ssrsrq_nr);
                    }

                    // Location columns are added only once a fix has been accepted. A satellite
                    // count of -1 is stored as 0.
                    if (mloc != null) {
                        values.put("latitude", mloc.getLatitude());
                        values.put("longitude", mloc.getLongitude());
                        values.put("LocType", mloc.getLocType());
                        values.put("Radius", mloc.getRadius());
                        if (mloc.getSatelliteNumber() == -1) {
                            values.put("Satellites", 0);
                        } else {
                            values.put("Satellites", mloc.getSatelliteNumber());
                        }
                    }
                    // SQLiteDatabase.insert reports a failure by returning -1 instead of throwing,
                    // so a failed insert does not stop the loop.
                    db.insert("networkinfo", null, values);
                } else if (networktype.equals("LTE")) {
                    // 4G rows take tac, pci, eci, bandwidth in MHz, arfcn, band and duplex, plus
                    // the four LTE signal values under rsrp, rsrq, sinr and rssi.
                    netmode = "4G";
                    long l = System.currentTimeMillis();
                    time = Long.valueOf(l);
                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    values.put("nettype", networktype);
                    values.put("netmode", netmode);
                    operator = map.get("operator_name");
                    if (operator != null) {
                        values.put("operator", operator);
                    }
                    String tac_lte = map.get("tac");
                    if (tac_lte != null) {
                        values.put("tac", tac_lte);
                    }
                    String pci_lte = map.get("pci");
                    if (pci_lte != null) {
                        values.put("pci", pci_lte);
                    }
                    String eci_lte = map.get("eci");
                    if (eci_lte != null) {
                        values.put("eci", eci_lte);
                    }
                    bandwidth = map.get("bandwidth");
                    if (bandwidth != null) {
                        values.put("bandwidth", bandwidth);
                    }
                    String arfcn_lte = map.get("arfcn");
                    if (arfcn_lte != null) {
                        values.put("arfcn", arfcn_lte);
                    }
                    String band_lte = map.get("band");
                    if (band_lte != null) {
                        values.put("band", band_lte);
                    }
                    duplex = map.get("duplex");
                    if (duplex != null) {
                        values.put("duplex", duplex);
                    }
                    String rsrp_lte = map.get("lte_rsrp");
                    if (rsrp_lte != null) {
                        values.put("rsrp", rsrp_lte);
                    }
                    String rsrq_lte = map.get("lte_rsrq");
                    if (rsrq_lte != null) {
                        values.put("rsrq", rsrq_lte);
                    }
                    String sinr_lte = map.get("lte_sinr");
                    if (sinr_lte != null) {
                        values.put("sinr", sinr_lte);
                    }
                    String rssi_lte = map.get("lte_rssi");
                    if (rssi_lte != null) {
                        values.put("rssi", rssi_lte);
                    }
                    if (mloc != null) {
                        values.put("latitude", mloc.getLatitude());
                        values.put("longitude", mloc.getLongitude());
                        values.put("LocType", mloc.getLocType());
                        values.put("Radius", mloc.getRadius());
                        if (mloc.getSatelliteNumber() == -1) {
                            values.put("Satellites", 0);
                        } else {
                            values.put("Satellites", mloc.getSatelliteNumber());
                        }
                    }
                    db.insert("networkinfo", null, values);
                } else if (networktype.equals("HSPA") || networktype.equals("HSPA+") || networktype.equals("HSUPA") || networktype.equals("HSDPA") || networktype.equals("UMTS")) {
                    netmode = "3G";
                    long l = System.currentTimeMillis();
                    time = Long.valueOf(l);
                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    values.put("nettype", networktype);
                    values.put("netmode", netmode);
                    operator = map.get("operator_name");
                    if (operator != null) {
                        values.put("operator", operator);
                    }
                    String lac_wcdma = map.get("lac");
                    if (lac_wcdma != null) {
                        values.put("lac", lac_wcdma);
                    }
                    String cid_wcdma = map.get("cid");
                    if (cid_wcdma != null) {
                        values.put("cid", cid_wcdma);
                    }
                    String psc_wcdma = map.get("psc");
                    if (psc_wcdma != null) {
                        values.put("psc", psc_wcdma);
                    }
                    String arfcn_wcdma = map.get("arfcn");
                    if (arfcn_wcdma != null) {
                        values.put("arfcn", arfcn_wcdma);
                    }
                    String band_wcdma = map.get("band");
                    if (band_wcdma != null) {
                        values.put("band", band_wcdma);
                    }
                    String rxlev_wcdma = map.get("wcdma_rsrp");
                    if (rxlev_wcdma != null) {
                        // The same dBm value is written to both the rsrp and the rxlev columns.
                        values.put("rsrp", rxlev_wcdma);
                        values.put("rxlev", rxlev_wcdma);
                    }
                    if (mloc != null) {
                        values.put("latitude", mloc.getLatitude());
                        values.put("longitude", mloc.getLongitude());
                        values.put("LocType", mloc.getLocType());
                        values.put("Radius", mloc.getRadius());
                        if (mloc.getSatelliteNumber() == -1) {
                            values.put("Satellites", 0);
                        } else {
                            values.put("Satellites", mloc.getSatelliteNumber());
                        }
                    }
                    db.insert("networkinfo", null, values);
                } else if (networktype.equals("eHRPD") || networktype.equals("EVDO")) {
                    netmode = "3G";
                    long l = System.currentTimeMillis();
                    time = Long.valueOf(l);
                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    values.put("nettype", networktype);
                    values.put("netmode", netmode);
                    operator = map.get("operator_name");
                    if (operator != null) {
                        values.put("operator", operator);
                    }
                    String nid_evdo = map.get("nid");
                    if (nid_evdo != null) {
                        values.put("nid", nid_evdo);
                    }
                    String bid_evdo = map.get("bid");
                    if (bid_evdo != null) {
                        values.put("bid", bid_evdo);
                    }
                    String sid_evdo = map.get("sid");
                    if (sid_evdo != null) {
                        values.put("sid", sid_evdo);
                    }
                    String cdma_3g_dbm_evdo = map.get("cdma_3g_dbm");
                    if (cdma_3g_dbm_evdo != null) {
                        values.put("cdmadbm", cdma_3g_dbm_evdo);
                        values.put("rsrp", cdma_3g_dbm_evdo);
                    }
                    String cdma_3g_ecio_evdo = map.get("cdma_3g_ecio");
                    if (cdma_3g_ecio_evdo != null) {
                        values.put("cdmaecio", cdma_3g_ecio_evdo);
                    }
                    String eedo_dbm_evdo = map.get("evdo_dbm");
                    if (eedo_dbm_evdo != null) {
                        values.put("evdodbm", eedo_dbm_evdo);
                    }
                    String eedo_ecio_evdo = map.get("evdo_ecio");
                    if (eedo_ecio_evdo != null) {
                        values.put("evdoecio", eedo_ecio_evdo);
                    }
                    String eedo_snr_evdo = map.get("evdo_snr");
                    if (eedo_snr_evdo != null) {
                        values.put("evdosnr", eedo_snr_evdo);
                    }
                    if (mloc != null) {
                        values.put("latitude", mloc.getLatitude());
                        values.put("longitude", mloc.getLongitude());
                        values.put("LocType", mloc.getLocType());
                        values.put("Radius", mloc.getRadius());
                        if (mloc.getSatelliteNumber() == -1) {
                            values.put("Satellites", 0);
                        } else {
                            values.put("Satellites", mloc.getSatelliteNumber());
                        }
                    }
                    db.insert("networkinfo", null, values);
                } else if (networktype.equals("1xRTT") || networktype.equals("CDMA")) {
                    netmode = "2G";
                    long l = System.currentTimeMillis();
                    time = Long.valueOf(l);
                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    values.put("nettype", networktype);
                    values.put("netmode", netmode);
                    operator = map.get("operator_name");
                    if (operator != null) {
                        values.put("operator", operator);
                    }
                    String nid_cdma = map.get("nid");
                    if (nid_cdma != null) {
                        values.put("nid", nid_cdma);
                    }
                    String bid_cdma = map.get("bid");
                    if (bid_cdma != null) {
                        values.put("bid", bid_cdma);
                    }
                    String sid_cdma = map.get("sid");
                    if (sid_cdma != null) {
                        values.put("sid", sid_cdma);
                    }
                    String cdma_2g_dbm_cdma = map.get("cdma_2g_dbm");
                    if (cdma_2g_dbm_cdma != null) {
                        values.put("cdmadbm", cdma_2g_dbm_cdma);
                        values.put("rsrp", cdma_2g_dbm_cdma);
                    }
                    String cdma_2g_ecio_cdma = map.get("cdma_2g_ecio");
                    if (cdma_2g_ecio_cdma != null) {
                        values.put("cdmaecio", cdma_2g_ecio_cdma);
                    }
                    if (mloc != null) {
                        values.put("latitude", mloc.getLatitude());
                        values.put("longitude", mloc.getLongitude());
                        values.put("LocType", mloc.getLocType());
                        values.put("Radius", mloc.getRadius());
                        if (mloc.getSatelliteNumber() == -1) {
                            values.put("Satellites", 0);
                        } else {
                            values.put("Satellites", mloc.getSatelliteNumber());
                        }
                    }
                    db.insert("networkinfo", null, values);
                } else if (networktype.equals("EDGE") || networktype.equals("GPRS") || networktype.equals("GSM")) {
                    netmode = "2G";
                    long l = System.currentTimeMillis();
                    time = Long.valueOf(l);
                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    values.put("nettype", networktype);
                    values.put("netmode", netmode);
                    operator = map.get("operator_name");
                    if (operator != null) {
                        values.put("operator", operator);
                    }
                    String lac_gsm = map.get("lac");
                    if (lac_gsm != null) {
                        values.put("lac", lac_gsm);
                    }
                    String bsic_gsm = map.get("bsic");
                    if (bsic_gsm != null) {
                        values.put("bsic", bsic_gsm);
                    }
                    String cid_gsm = map.get("cid");
                    if (cid_gsm != null) {
                        values.put("cid", cid_gsm);
                    }
                    String arfcn_gsm = map.get("arfcn");
                    if (arfcn_gsm != null) {
                        values.put("arfcn", arfcn_gsm);
                    }
                    String band_gsm = map.get("band");
                    if (band_gsm != null) {
                        values.put("band", band_gsm);
                    }
                    String rxlev_gsm = map.get("gsm_rsrp");
                    if (rxlev_gsm != null) {
                        values.put("rsrp", rxlev_gsm);
                        values.put("rxlev", rxlev_gsm);
                    }
                    if (mloc != null) {
                        values.put("latitude", mloc.getLatitude());
                        values.put("longitude", mloc.getLongitude());
                        values.put("LocType", mloc.getLocType());
                        values.put("Radius", mloc.getRadius());
                        if (mloc.getSatelliteNumber() == -1) {
                            values.put("Satellites", 0);
                        } else {
                            values.put("Satellites", mloc.getSatelliteNumber());
                        }
                    }
                    db.insert("networkinfo", null, values);
                } else if (networktype.equals("out_of_service")) {
                    long l = System.currentTimeMillis();
                    time = Long.valueOf(l);

                    ContentValues values = new ContentValues();
                    networktype = "OutOfService";
                    netmode = "OutOfService";

                    values.put("time", time);
                    values.put("nettype", networktype);
                    values.put("netmode", netmode);
                    values.put("arfcn", networktype);

                    if (mloc != null) {
                        values.put("latitude", mloc.getLatitude());
                        values.put("longitude", mloc.getLongitude());
                        values.put("LocType", mloc.getLocType());
                        values.put("Radius", mloc.getRadius());
                        if (mloc.getSatelliteNumber() == -1) {
                            values.put("Satellites", 0);
                        } else {
                            values.put("Satellites", mloc.getSatelliteNumber());
                        }
                    }
                    db.insert("networkinfo", null, values);
                }
            }

        }
    };
}
