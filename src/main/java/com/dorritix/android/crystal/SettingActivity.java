/*
 * Inflates the mypreferences XML into a preference screen on creation; the preference framework,
 * not this class, writes each changed value.
 */
package com.dorritix.android.crystal;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: timer length, loop play and auto-exit, saved to the default SharedPreferences
 * that MainCrystalActivity.initmysetdate reads.
 */
public class SettingActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.mypreferences);
	}
}
