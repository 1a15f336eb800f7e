/*
 * Callback that receives network information as string key/value pairs.
 */
package cn.quaretec.mobilesignal;

import java.util.HashMap;

public interface NetInfoListener {
    // 定义一个回调方法：HashMap类对象
    void onNetInfoReceived(HashMap<String, String> netInfo);
}
