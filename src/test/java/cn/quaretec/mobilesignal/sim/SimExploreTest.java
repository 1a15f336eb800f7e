package cn.quaretec.mobilesignal.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.GoService;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.MyApplication;
import cn.quaretec.mobilesignal.NetWorkFragment;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.SettingFragment;
import cn.quaretec.mobilesignal.ViewReport;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/**
 * SIM 页（issue 6 任务 1-3，issue 13 经 MainActivity 的实时小区信号）：
 * 授予电话和定位权限，经 ShadowTelephonyManager 送入小区信息，按 MainActivity 启动的意图运行 GoService。
 */
@RunWith(RobolectricTestRunner.class)
public class SimExploreTest {

    private Application app;
    private ShadowTelephonyManager tel;
    private ActivityController<MainActivity> main;
    private ServiceController<GoService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        SignalServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider 把各 authority 的根目录缓存在静态表里；每个测试的数据目录不同，先清掉
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // AsyncTask 在调用线程上执行，结果仍经主线程返回
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tel = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tel.setNetworkOperator("46000");
        tel.setNetworkOperatorName("中国移动");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void lte(int earfcn, int band, int rsrp) {
        tel.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setEarfcn(earfcn).setBands(new int[]{band})
                        .setCi(123456).setPci(77).setTac(4321).setBandwidth(20000).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder()
                        .setRsrp(rsrp).setRsrq(-10).setRssnr(12).setRssi(-70).build())
                .build();
        feed(cell, ((android.telephony.CellInfoLte) cell).getCellSignalStrength());
    }

    private void nr(int nrarfcn, int band, int ssRsrp) {
        tel.setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        CellInfo cell = CellInfoNrBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setNrarfcn(nrarfcn).setBands(new int[]{band})
                        .setNci(5566778899L).setPci(301).setTac(7788).setMcc("460").setMnc("00").build())
                .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(ssRsrp).setSsRsrq(-11).build())
                .build();
        feed(cell, ((android.telephony.CellInfoNr) cell).getCellSignalStrength());
    }

    private void feed(CellInfo cell, CellSignalStrength strength) {
        tel.setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(strength)).build());
        tel.setCallbackCellInfos(Collections.singletonList(cell));
        tel.setAllCellInfo(Collections.singletonList(cell));
    }

    private void inService(boolean yes) {
        int state = yes ? ServiceState.STATE_IN_SERVICE : ServiceState.STATE_OUT_OF_SERVICE;
        tel.setServiceState(ServiceStateBuilder.newBuilder().setVoiceRegState(state).setDataRegState(state).build());
    }

    private static void idle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** 应用请求启动的下一个 GoService（其它页面的服务跳过） */
    private Intent nextGoServiceStart() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (GoService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** 按应用发出的意图运行 GoService */
    private void runService(Intent intent) {
        assertNotNull("GoService 未启动", intent);
        service = Robolectric.buildService(GoService.class, intent).create().startCommand(0, 1);
    }

    private void stopService() {
        service.destroy();
        service = null;
    }

    private NetWorkFragment simTab() {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NetWorkFragment) {
                return (NetWorkFragment) f;
            }
        }
        throw new AssertionError("SIM 页未加载");
    }

    private View view(int id) {
        return simTab().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** 信息列表各行 “名称=值” */
    private String rows() {
        ListView lv = (ListView) view(R.id.cellinfo_lv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            sb.append(((TextView) row.findViewById(R.id.itemname)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.itemvalue)).getText()).append('\n');
        }
        return sb.toString();
    }

    private String dbPath(String name) {
        return app.getFilesDir().getPath() + File.separator + Const.dBholder + File.separator + name;
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** 页面启动的 Activity 中，第一个打开 target 类（或 action）的；其间的广告页跳过 */
    private static Intent started(android.app.Activity from, String target) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (target.equals(i.getAction()) || (i.getComponent() != null && target.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        throw new AssertionError("未打开 " + target);
    }

    /** 点对话框按钮（按钮消息经主线程派发） */
    private static void press(android.app.Dialog dialog, int which) {
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        ShadowLooper.idleMainLooper();
    }


    @Test
    public void explore() {
        grant();
        tel.setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        CellInfo w = org.robolectric.shadows.CellInfoWcdmaBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(org.robolectric.shadows.CellIdentityWcdmaBuilder.newBuilder().setUarfcn(10700).setLac(111).setCid(222).setPsc(33).build())
            .setCellSignalStrength(org.robolectric.shadows.CellSignalStrengthWcdmaBuilder.newBuilder().setRscp(-90).setRssi(-80).setEcno(-5).build()).build();
        feed(w, ((android.telephony.CellInfoWcdma) w).getCellSignalStrength());
        openMain();
        runService(nextGoServiceStart());
        inService(true);
        idle(7);
        System.out.println("ROWS3G\n" + rows() + " five=" + text(R.id.tv_signal_five) + " " + text(R.id.tv_signal_five_value) + " ch=" + text(R.id.log_channel_tv));
        tel.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        CellInfo g = org.robolectric.shadows.CellInfoGsmBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(org.robolectric.shadows.CellIdentityGsmBuilder.newBuilder().setArfcn(60).setLac(444).setCid(555).setBsic(12).build())
            .setCellSignalStrength(org.robolectric.shadows.CellSignalStrengthGsmBuilder.newBuilder().setRssi(-85).build()).build();
        feed(g, ((android.telephony.CellInfoGsm) g).getCellSignalStrength());
        idle(3);
        System.out.println("ROWS2G\n" + rows() + " five=" + text(R.id.tv_signal_five) + " " + text(R.id.tv_signal_five_value) + " ch=" + text(R.id.log_channel_tv));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(((MyApplication) app).getDbName()), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select netmode, nettype, rsrp, arfcn, band, lac, cid, psc, bsic from networkinfo", null);
        while (c.moveToNext()) { StringBuilder sb = new StringBuilder("DB "); for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getString(i)).append(' '); System.out.println(sb); }
        c.close(); db.close();
    }
}
