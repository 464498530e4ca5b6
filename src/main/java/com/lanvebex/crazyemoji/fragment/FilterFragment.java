/*
 * Hosts the filter strip, an edit button and a no-filter button for an activity that must
 * implement FilterTarget and may implement FilterCallback. onCreateView builds ten FilterItems
 * from resource names and binds them to FilterAdapter. onActivityCreated then scales the
 * activity's bitmap into preview, which the adapter renders and caches thumbnails from. A strip
 * tap records selectedIndex and applies the filter through FilterTarget; the buttons report
 * through FilterCallback.
 */
package com.lanvebex.crazyemoji.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.bean.FilterItem;
import com.lanvebex.crazyemoji.filter.FilterTarget;

import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;

import org.json.JSONException;

public class FilterFragment extends Fragment implements OnClickListener {

	private FilterCallback callback;

	private HListView filterList;

	private FilterAdapter adapter;

	Bitmap preview;

	/**
	 * Thumbnail bitmaps keyed by strip position. sizeOf is not overridden, so the limit of 10
	 * counts entries, which covers the ten filters.
	 */
	LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>(10);

	/**
	 * Strip position of the last tapped filter, or -1 before any tap; FilterItemClickListener
	 * writes it.
	 */
	int selectedIndex = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof FilterCallback) {
			this.callback = (FilterCallback) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Scales the source so its longer side is 200 px: 400x300 has aspect 1.33 and gives 200x150,
	 * while 300x400 has aspect 0.75 and gives 150x200. A null source, or a preview that already
	 * exists, leaves preview unchanged.
	 */
	private void loadPreview() {
		final Bitmap src = ((FilterTarget) getActivity()).getBitmap();
		if (src != null && preview == null) {
			final float aspect = (float) src.getWidth() / src.getHeight();
			int width = 200;
			if (aspect > 1) {
				width = 200;
			} else
				width *= aspect;
			int height;
			if (aspect > 1)
				height = (int) (width / aspect);
			else
				height = 200;
			preview = Bitmap.createScaledBitmap(src, width, height, true);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		final View root = inflater.inflate(R.layout.fragment_filter, container,
				false);
		root.findViewById(R.id.nofilter_textview).setOnClickListener(this);
		root.findViewById(R.id.edit_textview).setOnClickListener(this);
		filterList = (HListView) root.findViewById(R.id.list);
		try {
			setupList(filterList);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so the adapter may already have asked for thumbnails while
		// preview was still null.
		loadPreview();
	}

	private void setupList(HListView listView) throws IOException, JSONException {
		adapter = new FilterAdapter(this, getActivity(), buildFilters());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FilterItemClickListener(this));
	}

	private FilterItem[] buildFilters() {
		// the first entry keeps id 0
		int[] ids = new int[10];
		ids[1] = 2005;
		ids[2] = 93;
		ids[3] = 1002;
		ids[4] = 1007;
		ids[5] = 1008;
		ids[6] = 2003;
		ids[7] = 2009;
		ids[8] = 133;
		ids[9] = 10005;
		return createFilters(ids);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseCache();
	}

	private void releaseCache() {
		Log.e("filter", "recyled");
		// Clearing preview matters because loadPreview only builds a new one when preview is null.
		cache.evictAll();
		preview = null;
	}

	/**
	 * For each id, looks up a drawable and a string named com_nordetix_filter_<id> in this
	 * package, so 93 gives com_nordetix_filter_93. A missing drawable falls back to the plain
	 * sample image and a missing string to the app name.
	 */
	private FilterItem[] createFilters(int[] ids) {
		final FilterItem[] items = new FilterItem[ids.length];
		final String name = getActivity().getPackageName();
		for (int i = 0; i < items.length; ++i) {
			String resName = "com_nordetix_filter_" + ids[i];
			int imageRes = getResources().getIdentifier(resName, "drawable", name);
			int titleRes = getResources().getIdentifier(resName, "string", name);
			if (imageRes == 0)
				imageRes = R.drawable.filter_orig_sample;
			if (titleRes == 0)
				titleRes = R.string.app_name;
			items[i] = new FilterItem(ids[i], imageRes, titleRes);
		}
		return items;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit_textview:
			callback.onEditClicked();
			break;

		// Sends a filter only when the first entry is selected, building it from that entry. Any
		// other selection, including none (-1), sends null with the current index, and so does a
		// failure while building the filter.
		case R.id.nofilter_textview: {
			if (selectedIndex == 0) {
				FilterItem item = adapter.getFilter(selectedIndex);
				try {
					callback.onFilterSelected(
							item.createFilter(getActivity()), selectedIndex);
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFilterSelected(null, selectedIndex);
				}
			} else {
				callback.onFilterSelected(null, selectedIndex);
			}
			break;
		}

		}

	}
}
