/*
 * Hosts the Wi-Fi alarm settings. The activity reuses the settingfragment layout with the Wi-Fi
 * title, swaps a PrefsFragement into fragment_main and finishes on a tap of the back image. The
 * fragment loads preferences_wifi against the Const.mysetting store, rewrites the lost-Wi-Fi alarm
 * value to either the close or the on value with a matching summary, and shows a battery summary
 * based on Utils.checkBattery. User changes to the alarm refresh its summary and are then stored
 * by the framework.
 */
package cn.quaretec.mobilesignal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaretec.mobilesignal.preference.BatteryPreference;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.Utils;

public class SettingFragmentWifi extends Activity {
	private static final String TAG = "SettingFragmentWifi";
	static SharedPreferences prefs;
	private ImageView back_iv;
	static Context mContext;
	private TextView tv_settings_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingfragment);
		// Must follow setContentView, because the title view belongs to the inflated layout.
		tv_settings_title = (TextView) findViewById(R.id.tv_settings_title);
		tv_settings_title.setText(getString(R.string.setting_wifi_title_str));
		mContext = getApplicationContext();
		getFragmentManager().beginTransaction
		().replace(R.id.fragment_main, new PrefsFragement()).commit();
		back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Dispatches on keys read from string resources, like the other settings fragments, limited to
	 * the lost-Wi-Fi alarm and the battery preference.
	 */
	public static class PrefsFragement extends PreferenceFragment implements
	SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener,
	Preference.OnPreferenceChangeListener {
		String setting_lostwifi_alarm_key;
		String setting_battery_key;
		ListPreference settingLostWifiListPref;
		BatteryPreference mBatteryPreference;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences_wifi);
			// From here on, getSharedPreferences() on the manager and on its preferences resolves
			// to the Const.mysetting store, which the reads below rely on.
			getPreferenceManager().setSharedPreferencesName(Const.mysetting);
			getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			setting_lostwifi_alarm_key = getResources().getString(R.string.setting_lostwifi_alarm_key);
			settingLostWifiListPref = (ListPreference) findPreference(setting_lostwifi_alarm_key);
			settingLostWifiListPref.setOnPreferenceClickListener(this);
			settingLostWifiListPref.setOnPreferenceChangeListener(this);
			setting_battery_key = getResources().getString(R.string.battery_preference_key);
			mBatteryPreference = (BatteryPreference)findPreference(setting_battery_key);

			String mLostWifiValue = settingLostWifiListPref.getSharedPreferences().
					getString(setting_lostwifi_alarm_key, "");
			// Worked case: a fresh store yields "", the close branch runs, and setValue writes the
			// close value, so the alarm starts off and later reads find that value. Any other
			// non-close value is rewritten as the on value.
			if("".equals(mLostWifiValue) || mLostWifiValue.equals(
					getResources().getString(R.string.setting_lostwifi_alarm_close_value))){
				settingLostWifiListPref.setSummary(getResources().getString(R.string.setting_lostwifi_alarm_close));
				settingLostWifiListPref.setValue(getResources().getString(R.string.setting_lostwifi_alarm_close_value));
			}else{
				settingLostWifiListPref.setSummary(getResources().getString(R.string.setting_lostwifi_alarm_on));
				settingLostWifiListPref.setValue(getResources().getString(R.string.setting_lostwifi_alarm_on_value));
			}

			// Read once at creation, so the summary stays as computed here while the screen is
			// open.
			if (!Utils.checkBattery(getActivity().getApplicationContext())) {
				mBatteryPreference.setSummary(getResources().getString(R.string.dialog_battery_close_str));
			} else {
				mBatteryPreference.setSummary(getResources().getString(R.string.dialog_battery_turn_on_str));
			}
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// The lost-Wi-Fi list is the only preference given this listener, so clicks reaching
			// here match this key.
			if (preference.getKey().equals(setting_lostwifi_alarm_key)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean onPreferenceChange(Preference preference,
				Object newValue) {
			// Computes the summary from newValue because the stored value has not changed yet;
			// returning true lets the framework persist it. toString() needs a non-null newValue.
			if (preference.getKey().equals(setting_lostwifi_alarm_key)) {
				String value = newValue.toString();
				if("".equals(value) || value.equals(getResources().getString(R.string.setting_lostwifi_alarm_close_value))){
					settingLostWifiListPref.setSummary(getResources().getString(R.string.setting_lostwifi_alarm_close));
				}else {
					settingLostWifiListPref.setSummary(getResources().getString(R.string.setting_lostwifi_alarm_on));
				}
				return true;
			}
			// Any other key returns false, and the framework keeps the old value.
			return false;
		}
	}
}
