/*
 * Caches a settings row's views so SettingsAdapter can rebind recycled rows without new lookups.
 */
package com.lanvebex.crazyemoji.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SettingsViewHolder {
	ImageView icon;
	TextView title;
	RelativeLayout container;
}
