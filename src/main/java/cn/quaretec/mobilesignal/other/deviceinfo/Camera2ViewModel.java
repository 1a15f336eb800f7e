/*
 * Hands the device info screen the parameter list for the camera at a given index, delegating all
 * the work to Camera2Info.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.app.Activity;

import androidx.core.util.Pair;

import java.util.List;

public class Camera2ViewModel extends BaseViewModel {

    /**
     * 第 index 个摄像头的参数列表
     */
    public List<Pair<String, String>> getCameraInfo(Activity activity, int index) {
        return Camera2Info.getCameraInfo(activity, index);
    }
}
