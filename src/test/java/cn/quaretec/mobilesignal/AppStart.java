/*
 * Walks the app from launch to the main screen under Robolectric with native graphics, and asserts
 * nothing. SignalServer is started first. The start activity's consent dialog is printed and
 * accepted, and the Intent it then fires is reused to build MainActivity. Before that build,
 * permissions are granted and the telephony shadow is loaded with one registered LTE cell.
 * Services the main screen asks for are created by hand, and the main looper is pumped for about
 * five seconds. The visible text tree is then printed, and the decor view is rendered into
 * target/screen.png.
 */
package cn.quaretec.mobilesignal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.CellInfoLte;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import server.SignalServer;

/**
 * 启动类（不在常规测试中运行）：启动替身服务器，按清单的启动 Activity 打开应用，
 * 同意隐私协议、允许权限后进入主界面（手机驻留在一个 LTE 小区上），主线程运行几秒，打印屏幕上的文字并保存 target/screen.png。
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so requests made while the activities set up can
        // reach it.
        SignalServer.start();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Drains queued main-thread work so a dialog posted during setup is already showing when
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== 启动页 ==");
        print(consent.getWindow().getDecorView());
        // Accepting consent is what makes StartActivity start the next activity. That Intent is
        // taken on the next line and later given to buildActivity, so MainActivity receives the
        // same extras.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        // 用户允许电话和位置权限；手机驻留在一个 LTE 小区上
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and telephony state are set before MainActivity is built, so anything it
        // reads while starting already sees them.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowTelephonyManager tel = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tel.setNetworkOperator("46000");
        tel.setNetworkOperatorName("中国移动");
        tel.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // One registered cell: EARFCN 1300 in band 3 with 20000 kHz bandwidth, RSRP -95 dBm, RSRQ
        // -10 dB, RSSNR 12 and RSSI -70. The same object feeds the signal strength, callback and
        // all-cell lists, so every query path agrees.
        CellInfoLte cell = (CellInfoLte) CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setEarfcn(1300).setBands(new int[]{3})
                        .setCi(123456).setPci(77).setTac(4321).setBandwidth(20000).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder()
                        .setRsrp(-95).setRsrq(-10).setRssnr(12).setRssi(-70).build())
                .build();
        tel.setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(cell.getCellSignalStrength())).build());
        // setCallbackCellInfos answers requestCellInfoUpdate callbacks, while setAllCellInfo
        // answers getAllCellInfo, so both are filled.
        tel.setCallbackCellInfos(Collections.singletonList(cell));
        tel.setAllCellInfo(Collections.singletonList(cell));
        tel.setServiceState(ServiceStateBuilder.newBuilder().setVoiceRegState(ServiceState.STATE_IN_SERVICE)
                .setDataRegState(ServiceState.STATE_IN_SERVICE).build());
        // visible() attaches the window so the decor view is measured and laid out. The bitmap at
        // the end takes that size, and a zero width or height would make createBitmap throw.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // 主界面请求启动的测试服务照常运行
        Intent service;
        // Robolectric only records startService calls. Each queued Intent is turned into a service
        // by class name and given onCreate and onStartCommand with startId 1. The loop stops when
        // the queue is empty.
        while ((service = Shadows.shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
        // Fifty rounds of a 100 ms real sleep plus 100 ms of looper time give background threads
        // about 5 seconds of wall time. The main clock moves by the same amount, so delayed posts
        // and replies sent back to the main thread are handled.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("== 主界面 ==");
        View root = main.getWindow().getDecorView();
        print(root);
        // ARGB_8888 at the laid-out size, written as PNG, where the quality value 100 has no
        // effect. The target directory has to exist or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk that prints the text of each non-empty TextView, including buttons, in
     * child order. A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
