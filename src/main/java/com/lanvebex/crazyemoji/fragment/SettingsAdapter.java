/*
 * Lists the settings rows from SettingsFragment's static titleIds and iconIds arrays, one row per
 * title, and resolves each title to text here. Row views are recycled through a SettingsViewHolder
 * kept in the view's tag, so the views are looked up by id only once per inflated row.
 */
package com.lanvebex.crazyemoji.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvebex.crazyemoji.R;

class SettingsAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	public SettingsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return SettingsFragment.titleIds.length;
	}

	@Override
	public Object getItem(int position) {
		return SettingsFragment.titleIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conventView, ViewGroup parent) {
		SettingsViewHolder holder = null;
		if (conventView == null) {
			conventView = inflater.inflate(R.layout.item_settings, parent,
					false);
			holder = new SettingsViewHolder();
			holder.icon = (ImageView) conventView.findViewById(R.id.setting_item_icon);
			holder.title = (TextView) conventView.findViewById(R.id.setting_item_title);
			holder.container = (RelativeLayout) conventView.findViewById(R.id.setting_container_layout);
			conventView.setTag(holder);
		} else
			holder = (SettingsViewHolder) conventView.getTag();
		// iconIds must be at least as long as titleIds, since the count comes from titleIds only.
		holder.icon.setImageResource(SettingsFragment.iconIds[position]);
		holder.title.setText(context.getResources().getString(
				SettingsFragment.titleIds[position]));
		return conventView;
	}

}
