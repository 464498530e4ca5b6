/*
 * Handles a tap in the filter strip: it stores the position as the host's selection, logs it, and
 * asks the activity, cast to FilterTarget, to apply a filter built from the tapped item. Any
 * exception from building or applying the filter is printed and swallowed, with selectedIndex
 * already updated.
 */
package com.lanvebex.crazyemoji.fragment;

import android.view.View;

import com.lanvebex.crazyemoji.analytics.FilterEvents;
import com.lanvebex.crazyemoji.bean.FilterItem;
import com.lanvebex.crazyemoji.filter.FilterTarget;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.AdapterView.OnItemClickListener;

class FilterItemClickListener implements OnItemClickListener {
	final FilterFragment host;

	FilterItemClickListener(FilterFragment host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		host.selectedIndex = position;
		final FilterItem item = (FilterItem) parent.getAdapter().getItem(position);

		FilterEvents.logFilter(host.getActivity(),position);
		try {
			((FilterTarget) host.getActivity()).applyFilter(item.createFilter(host.getActivity()), true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
