package cn.quaretec.mobilesignal.other.deviceinfo;

import android.app.Activity;

import androidx.core.util.Pair;

import java.util.List;

public class SystemViewModel extends BaseViewModel {


    /**
     * Get system information list of the current device
     * @param activity activity
     * @return System information list
     */
    public List<Pair<String, String>> getNormalInfo_system(Activity activity) {
        return BaseSystemInfo.getSystemInfo(activity);
    }
}
