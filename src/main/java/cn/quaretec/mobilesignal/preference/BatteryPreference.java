/*
 * Settings entry that, when tapped, either reports that battery optimization is already ignored
 * for this app or opens the system request to ignore it.
 */
package cn.quaretec.mobilesignal.preference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.Toast;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Utils;

/**
 * 电池优化白名单：点击时请求忽略本应用的电池优化，使后台测试不被系统停止
 */
public class BatteryPreference extends Preference {

    public BatteryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();
        // The result of Utils.checkBattery picks the branch; when it is true, the summary and a
        // toast show the already-on text and no dialog opens.
        if (Utils.checkBattery(getContext())) {
            //已在白名单中
            setSummary(getContext().getString(R.string.dialog_battery_turn_on_str));
            Toast.makeText(getContext(), getContext().getString(R.string.dialog_battery_turn_on_str), Toast.LENGTH_SHORT).show();
            return;
        }
        //弹出系统对话框，请求加入白名单
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The data URI must name this package, in the form package:<name>, so that the system
        // request targets this app.
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        getContext().startActivity(intent);
    }
}
