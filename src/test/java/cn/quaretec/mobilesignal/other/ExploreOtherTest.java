package cn.quaretec.mobilesignal.other;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import cn.quaretec.mobilesignal.MainActivity;
import cn.quaretec.mobilesignal.OtherFragment;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreOtherTest {
    @Test
    public void explore() throws Exception {
        SignalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PrefXML.putPref(app, "isGooglePHP", "key32", "someone");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 20; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); }
        System.out.println("map_param=" + PrefXML.getPref(app, "xml_bridge", "xml_bridge_map_param", -1));
        System.out.println("ad=" + PrefXML.getPref(app, "xml_bridge", "xml_bridge_ad", -1));
        a.findViewById(R.id.ll_other).performClick();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 20; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); }
        OtherFragment f = null;
        for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x instanceof OtherFragment) f = (OtherFragment) x;
        System.out.println("frag=" + f + " resumed=" + (f != null && f.isResumed()));
        System.out.println("checkuser=" + SignalServer.lastPost("check_user_signal.php"));
        System.out.println("prefs xml_bridge=" + app.getSharedPreferences("xml_bridge", 0).getAll());
        System.out.println("prefs isGooglePHP=" + app.getSharedPreferences("isGooglePHP", 0).getAll());
        int[] rows = {R.id.logcatfilter_ll, R.id.pingtest_ll, R.id.mockloc_ll, R.id.deviceinfo_ll, R.id.qrcodetest_ll, R.id.inflator_ll, R.id.inflatorbigfile_ll};
        for (int id : rows) {
            View v = f.getView().findViewById(id);
            v.performClick();
            Intent n = shadowOf(a).getNextStartedActivity();
            System.out.println(a.getResources().getResourceEntryName(id) + " vis=" + v.getVisibility() + " -> " + (n == null ? null : n.getComponent().getClassName()));
        }
        System.out.println("container children=" + ((ViewGroup) f.getView().findViewById(R.id.express_container)).getChildCount());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Object svc = ReflectionHelpers.getField(lm, "mService");
        System.out.println("mService=" + svc + " class=" + (svc == null ? null : svc.getClass()));
    }
}
