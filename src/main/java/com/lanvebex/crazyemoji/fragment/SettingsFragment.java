/*
 * Platform fragment that inflates a settings screen and fills its list with a SettingsAdapter and
 * a SettingsItemClickListener. titleIds and iconIds are package-visible parallel arrays of five
 * entries each. The package-visible helpers return the installed version name and the current
 * locale's language code.
 */
package com.lanvebex.crazyemoji.fragment;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvebex.crazyemoji.R;

public class SettingsFragment extends Fragment {
	private ListView listView;
	/**
	 * Matched by index with iconIds, so both arrays must keep the same length and order.
	 */
	static int[] titleIds = { R.string.settings_feedback,
			R.string.settings_share, R.string.settings_rate,
			R.string.settings_version, R.string.settings_more };
	static int[] iconIds = { 2130837731, 2130837730, 2130837728,
			2130837758, 2130837729 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle save_instance) {
		View view = inflater.inflate(R.layout.fragment_settings, group, false);
		initList(view);
		return view;
	}

	private void initList(View view) {
		listView = ((ListView) view.findViewById(R.id.listview));
		listView.setAdapter(new SettingsAdapter(getActivity()));
		listView.setOnItemClickListener(new SettingsItemClickListener(this));
	}

	final String getAppVersion() {
		// Looks up this app's own package with no extra flags, so only basic package info such as
		// versionName is filled in.
		PackageManager pm = getActivity().getPackageManager();
		String versionName = "";
		try {
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(),
					0);
			versionName = pi.versionName; // get version
		} catch (PackageManager.NameNotFoundException e) {
			// the version stays empty
		}
		return versionName;
	}

	final String getLanguageCode() {
		// Reads the locale field of the configuration, giving a lowercase language code such as
		// en.
		return getResources().getConfiguration().locale.getLanguage();
	}
}
