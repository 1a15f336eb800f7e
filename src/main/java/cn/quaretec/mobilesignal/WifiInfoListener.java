/*
 * Callback contract for receiving current Wi-Fi connection info, scan results, scan success and an
 * integer network state.
 */
package cn.quaretec.mobilesignal;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface WifiInfoListener {
    void onWifiInfoReceived(WifiInfo wifiInfo );

    void onWifiscanReceived(List<ScanResult> resultList);

    void onScanStateReceived(boolean isSuccc);

    void onNetworkStateReceived(int i);
}
