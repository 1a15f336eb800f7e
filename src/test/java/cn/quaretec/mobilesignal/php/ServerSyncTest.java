/*
 * Starts SignalServer, runs the map-parameter sync from a bare Activity, then polls the xml_bridge
 * preference until it leaves its -1 default and expects the answer stored there to be 1.
 */
package cn.quaretec.mobilesignal.php;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.quaretec.mobilesignal.tools.PrefXML;
import server.SignalServer;

/** 启动时的服务器同步经 hosts 设置到达替身服务器，并记下它的回答 */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    @Test
    public void mapParameterSyncStoresTheServerAnswer() throws Exception {
        SignalServer.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        PhpCheck.getMapParam(activity, activity.getApplicationContext(), "id=13");
        // Waits up to 100 rounds of 100 ms, about ten seconds; -1 means nothing has been stored
        // yet, and idling the main looper lets a reply delivered there write the preference.
        for (int i = 0; i < 100 && (int) PrefXML.getPref(activity, "xml_bridge", "xml_bridge_map_param", -1) == -1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, PrefXML.getPref(activity, "xml_bridge", "xml_bridge_map_param", -1));
    }
}
