package cn.quaretec.mobilesignal.sim;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.Collections;

import cn.quaretec.mobilesignal.GoService;
import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.NetWorkFragment;

@RunWith(RobolectricTestRunner.class)
public class SimExploreTest {
    @Test
    public void explore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager stm = shadowOf(tm);
        stm.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        stm.setNetworkOperator("46000");
        stm.setNetworkOperatorName("中国移动");
        CellInfo lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setEarfcn(1300).setBands(new int[]{3}).setCi(123456).setPci(77).setTac(4321).setBandwidth(20000).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).setRssnr(12).setRssi(-70).build()).build();
        stm.setAllCellInfo(Collections.singletonList(lte));
        stm.setCallbackCellInfos(Collections.singletonList(lte));
        stm.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(((android.telephony.CellInfoLte) lte).getCellSignalStrength())).build());

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent svc = shadowOf(app).getNextStartedService();
        System.out.println("started service: " + svc);
        ServiceController<GoService> sc = Robolectric.buildService(GoService.class, svc).create().startCommand(0, 1);
        stm.setServiceState(ServiceStateBuilder.newBuilder().setVoiceRegState(ServiceState.STATE_IN_SERVICE).setDataRegState(ServiceState.STATE_IN_SERVICE).build());
        for (int i = 0; i < 12; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        NetWorkFragment f = null;
        for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x instanceof NetWorkFragment) f = (NetWorkFragment) x;
        print(f.getView());
        android.widget.ListView lv = f.getView().findViewById(cn.quaretec.mobilesignal.R.id.cellinfo_lv);
        System.out.println("count " + lv.getAdapter().getCount() + " children " + lv.getChildCount() + " h " + lv.getHeight());
        for (int i = 0; i < lv.getChildCount(); i++) System.out.println(" child h " + lv.getChildAt(i).getHeight());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) { View r = lv.getAdapter().getView(i, null, lv); System.out.println(" row " + ((TextView) r.findViewById(cn.quaretec.mobilesignal.R.id.itemname)).getText() + "=" + ((TextView) r.findViewById(cn.quaretec.mobilesignal.R.id.itemvalue)).getText()); }
        System.out.println("db " + ((cn.quaretec.mobilesignal.MyApplication) app).getDbName());
        sc.destroy();
    }

    static void print(View view) {
        if (view instanceof TextView) System.out.println("  [" + view.getResources().getResourceEntryName(view.getId() == -1 ? android.R.id.text1 : view.getId()) + "] " + ((TextView) view).getText() + (view.isShown() ? "" : " (hidden)"));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
