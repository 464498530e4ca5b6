/*
 * Shows one page of stickers in a grid and broadcasts the file path of any sticker that is tapped.
 * newInstance packs the page list into the arguments as a Serializable, and onCreate reads it back
 * into items. EmojiStickerAdapter reads items and calls toFileUri to draw the cells.
 */
package com.lanvebex.crazyemoji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.bean.EmojiCategory;

import java.io.Serializable;
import java.util.List;

public class EmojiStickerFragment extends Fragment implements
		OnItemClickListener {

	private GridView grid;

	List<EmojiCategory> items;

	
	
	public static Fragment newInstance(List<EmojiCategory> items)
	{
		Fragment fragment = new EmojiStickerFragment() ;
		Bundle args = new Bundle() ;
		// The cast requires the passed list to be serializable; the ArrayList pages that
		// EmojiCategoryFragment builds meet this.
		args.putSerializable("emoji_sticker_listdata", (Serializable)items);
		fragment.setArguments(args);
		return  fragment ;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before onCreateView, so the adapter created there has items to count.
		items  = (List<EmojiCategory>) getArguments().getSerializable("emoji_sticker_listdata");
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.fragment_emoji_sticker,
				container, false);

		grid = (GridView) root.findViewById(R.id.sticker_grid);
		grid.setAdapter(new EmojiStickerAdapter(this, getActivity()));
		grid.setOnItemClickListener(this);
		return root;
	}

	String toFileUri(String path) {
		return "file:///" + path;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Receivers registered for this action get the tapped sticker's path under the filepath
		// extra.
		Intent sendIntent = new Intent("com.lanvebex.crazy.emoji.addsticker");
		sendIntent.putExtra("filepath",
				((EmojiCategory) parent.getItemAtPosition(position))
						.getFilePath());
		getActivity().sendBroadcast(sendIntent);
	}
}
