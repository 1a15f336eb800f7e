/*
 * Hosts the network alarm settings screen. The activity inflates its layout, puts a PrefsFragement
 * into fragment_main and finishes when the back image is tapped. The fragment loads
 * preferences_network and points its preference manager at the store named Const.mysetting. It
 * then reads each stored value and writes back a normalized value with matching summary text, so
 * an empty store shows defaults. Later edits pass through onPreferenceChange, which refreshes
 * summaries (and the band text) and returns true so the framework keeps the new value. Battery
 * text comes from Utils.checkBattery once, at creation.
 */
package cn.quaretec.mobilesignal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ImageView;

import cn.quaretec.mobilesignal.preference.ArfcnValueAlarmPreference;
import cn.quaretec.mobilesignal.preference.BatteryPreference;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.Utils;

public class SettingFragment extends Activity {
	private static final String TAG = "SettingFragment";
	static SharedPreferences prefs;
	private ImageView back_iv;
	/**
	 * Set to the application context on every onCreate; being static, it stays reachable after
	 * this activity instance is gone, but it holds the application context rather than the
	 * activity.
	 */
	static Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingfragment);
		mContext = getApplicationContext();
		// replace, not add, leaves only this fragment in the container; commit only schedules the
		// transaction, so the fragment's onCreate runs after this method returns.
		getFragmentManager().beginTransaction
				().replace(R.id.fragment_main, new PrefsFragement()).commit();
		back_iv = (ImageView) findViewById(R.id.back_iv);
		// Tapping the back image only finishes the activity; values have already been stored as
		// each preference changed.
		back_iv.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Every listener method dispatches on preference.getKey() compared with keys read from string
	 * resources. Each key must also exist in preferences_network, or findPreference returns null
	 * and the listener calls in onCreate throw a NullPointerException.
	 */
	public static class PrefsFragement extends PreferenceFragment implements
			SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener,
			Preference.OnPreferenceChangeListener {
		String setting_lostnetwork_alarm_key;
		String setting_networktype_alarm_key;
		String setting_arfcn_alarm_key;
		String setting_band_key;
		String setting_arfcnvalue_alarm_key;
		String setting_battery_key;
		ListPreference settingLostnetworkListPref;
		ListPreference settingNetworkTypeListPref;
		ListPreference settingArfcnListPref;
		EditTextPreference settingBandEditPref;
		ArfcnValueAlarmPreference settingArfcnValueAlarmPref;
		BatteryPreference mBatteryPreference;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences_network);	
			// After this call, getSharedPreferences() on the manager, and on each preference
			// below, resolves to the Const.mysetting store.
			getPreferenceManager().setSharedPreferencesName(Const.mysetting);
			getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			setting_lostnetwork_alarm_key = getResources().getString(R.string.setting_lostnetwork_alarm_key);
			setting_networktype_alarm_key = getResources().getString(R.string.setting_networktype_alarm_key);
			setting_arfcn_alarm_key = getResources().getString(R.string.setting_arfcn_alarm_key);
			setting_band_key = getResources().getString(R.string.setting_band_key);
			// Each list preference gets this fragment as both click and change listener, and so
			// does the band edit preference. The arfcn-value and battery preferences get no
			// listeners and only have their summaries set.
			settingLostnetworkListPref = (ListPreference) findPreference(setting_lostnetwork_alarm_key);
			settingLostnetworkListPref.setOnPreferenceClickListener(this);
			settingLostnetworkListPref.setOnPreferenceChangeListener(this);
			settingNetworkTypeListPref = (ListPreference) findPreference(setting_networktype_alarm_key);
			settingNetworkTypeListPref.setOnPreferenceClickListener(this);
			settingNetworkTypeListPref.setOnPreferenceChangeListener(this);
			settingArfcnListPref = (ListPreference) findPreference(setting_arfcn_alarm_key);
			settingArfcnListPref.setOnPreferenceClickListener(this);
			settingArfcnListPref.setOnPreferenceChangeListener(this);
			settingBandEditPref = (EditTextPreference) findPreference(setting_band_key);
			settingBandEditPref.setOnPreferenceChangeListener(this);
			settingBandEditPref.setOnPreferenceClickListener(this);	
			setting_arfcnvalue_alarm_key = getResources().getString(R.string.arfcnValuealarm_preference_key);
			settingArfcnValueAlarmPref = (ArfcnValueAlarmPreference) findPreference(setting_arfcnvalue_alarm_key);
			setting_battery_key = getResources().getString(R.string.battery_preference_key);
			mBatteryPreference = (BatteryPreference)findPreference(setting_battery_key);
			
			// The lost-network alarm defaults to on when nothing is stored yet
			String mLostNetValue = settingLostnetworkListPref.getSharedPreferences().
					getString(setting_lostnetwork_alarm_key, "");
			// Worked case: a fresh store returns "" here, so the on branch runs.
			// ListPreference.setValue also persists the on value, so the next read finds it
			// instead of the empty string.
			if("".equals(mLostNetValue) || mLostNetValue.equals(
					getResources().getString(R.string.setting_lostnetwork_alarm_on_value))){
				settingLostnetworkListPref.setSummary(getResources().getString(R.string.setting_lostnetwork_alarm_on));
				settingLostnetworkListPref.setValue(getResources().getString(R.string.setting_lostnetwork_alarm_on_value));
			}else{
				settingLostnetworkListPref.setSummary(getResources().getString(R.string.setting_lostnetwork_alarm_close));
				settingLostnetworkListPref.setValue(getResources().getString(R.string.setting_lostnetwork_alarm_close_value));
			}
			
			// Unlike the lost-network alarm, an empty value here falls into the close branch, so
			// this alarm starts off. Any stored value other than the close value is rewritten as
			// the on value.
			String mNetworkTypeValue = settingNetworkTypeListPref.getSharedPreferences().
					getString(setting_networktype_alarm_key, "");
			if("".equals(mNetworkTypeValue) || mNetworkTypeValue.equals(
					getResources().getString(R.string.setting_networktype_alarm_close_value))){
				settingNetworkTypeListPref.setSummary(getResources().getString(R.string.setting_networktype_alarm_close));
				settingNetworkTypeListPref.setValue(getResources().getString(R.string.setting_networktype_alarm_close_value));
			}else{
				settingNetworkTypeListPref.setSummary(getResources().getString(R.string.setting_networktype_alarm_on));
				settingNetworkTypeListPref.setValue(getResources().getString(R.string.setting_networktype_alarm_on_value));
			}
			
			// Same shape as the network-type check: empty or the close value selects close, and
			// anything else is normalized to the on value.
			String mArfcnValue = settingArfcnListPref.getSharedPreferences().
					getString(setting_arfcn_alarm_key, "");
			if("".equals(mArfcnValue) || mArfcnValue.equals(
					getResources().getString(R.string.setting_arfcn_alarm_close_value))){
				settingArfcnListPref.setSummary(getResources().getString(R.string.setting_arfcn_alarm_close));
				settingArfcnListPref.setValue(getResources().getString(R.string.setting_arfcn_alarm_close_value));
			}else{
				settingArfcnListPref.setSummary(getResources().getString(R.string.setting_arfcn_alarm_on));
				settingArfcnListPref.setValue(getResources().getString(R.string.setting_arfcn_alarm_on_value));
			}
			
			// The band is free text. An empty stored string shows the placeholder summary;
			// otherwise the stored text itself becomes the summary. setText then copies the stored
			// string into the edit field and persists it.
			SharedPreferences mSetting = settingBandEditPref.getSharedPreferences();
			String m = mSetting.getString(setting_band_key, "");
			if(m.equals("")){
				settingBandEditPref.setSummary(getResources().getString(R.string.setting_band_summary));
			}else{
				settingBandEditPref.setSummary(mSetting.getString(setting_band_key, 
						getResources().getString(R.string.setting_band_summary)));
			}
			settingBandEditPref.setText(mSetting.getString(setting_band_key, ""));
			
			// Only the summary is set here. No listener is attached, so onPreferenceChange never
			// sees this key, and the summary is refreshed only when the fragment is created.
			String mArfcnValueSum = settingArfcnValueAlarmPref.getSharedPreferences().
					getString(setting_arfcnvalue_alarm_key, "");
			if("".equals(mArfcnValueSum) || mArfcnValueSum.equals(
					getResources().getString(R.string.pref_arfcnValuealarm_alarm_close_value))){
				settingArfcnValueAlarmPref.setSummary(getResources().getString(R.string.pref_arfcnValuealarm_alarm_close_str));
			}else{
				settingArfcnValueAlarmPref.setSummary(getResources().getString(R.string.pref_arfcnValuealarm_alarm_on));
			}
			// Checked once per creation, so the summary does not follow later battery changes
			// until the fragment is recreated.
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

		/**
		 * Returns true only for the lost-network and network-type keys; clicks on the arfcn and
		 * band preferences also arrive here and get false.
		 */
		@Override
		public boolean onPreferenceClick(Preference preference) {
			if (preference.getKey().equals(setting_lostnetwork_alarm_key) ||
					preference.getKey().equals(setting_networktype_alarm_key)) {
				return true;
			}
			
			return false;
		}

		/**
		 * Runs before the new value is stored. Each handled branch therefore computes the summary
		 * from newValue rather than from the store, and returning true lets the framework keep the
		 * value.
		 */
		@Override
		public boolean onPreferenceChange(Preference preference,
				Object newValue) {
			// Same rule as in onCreate: empty or the on value counts as on, matching this alarm's
			// on-by-default start.
			if (preference.getKey().equals(setting_lostnetwork_alarm_key)) {
				String value = newValue.toString();
				if("".equals(value) || value.equals(getResources().getString(R.string.setting_lostnetwork_alarm_on_value))){
					settingLostnetworkListPref.setSummary(getResources().getString(R.string.setting_lostnetwork_alarm_on));
				}else {
					settingLostnetworkListPref.setSummary(getResources().getString(R.string.setting_lostnetwork_alarm_close));
				}
				return true;
			} else if(preference.getKey().equals(setting_networktype_alarm_key)){
				String value = newValue.toString();
				// Written as the negation of the close test, so empty and the close value both
				// give the close summary, the same split as in onCreate.
				if(!"".equals(value) && !value.equals(getResources().getString(R.string.setting_networktype_alarm_close_value))){
					settingNetworkTypeListPref.setSummary(getResources().getString(R.string.setting_networktype_alarm_on));
				}else {
					settingNetworkTypeListPref.setSummary(getResources().getString(R.string.setting_networktype_alarm_close));
				}
				return true;
			} else if(preference.getKey().equals(setting_arfcn_alarm_key)){
				String value = newValue.toString();
				if("".equals(value) || value.equals(getResources().getString(R.string.setting_arfcn_alarm_close_value))){
					settingArfcnListPref.setSummary(getResources().getString(R.string.setting_arfcn_alarm_close));
				}else {
					settingArfcnListPref.setSummary(getResources().getString(R.string.setting_arfcn_alarm_on));
				}
				return true;
			} else if(preference.getKey().equals(setting_band_key)){
				// "" + newValue turns a null newValue into the text null instead of throwing, so
				// only a real empty string selects the placeholder summary.
				if(("" + newValue).equals("")){
					settingBandEditPref.setSummary(getResources().getString(R.string.setting_band_summary));
				}else{
					settingBandEditPref.setSummary(newValue + "");
				}
				// setText runs here, and the edit preference sets the same text again after this
				// method returns true; storing the same string twice gives the same result.
				settingBandEditPref.setText(newValue + "");
				return true;
			}
			// Keys not handled above return false, which makes the framework discard the new
			// value.
			return false;
		}
	}
}
