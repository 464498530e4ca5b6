/*
 * Acts on a tap in the settings list by position. 0 opens an email chooser with a device report, 1
 * a text share chooser, 2 and 3 the app's store page, and 4 a fixed social profile; other
 * positions do nothing. These positions must match the row order of SettingsFragment's titleIds.
 */
package com.lanvebex.crazyemoji.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lanvebex.crazyemoji.R;
import com.nordetix.moreapp.util.RCAppUtils;

class SettingsItemClickListener implements OnItemClickListener {
	final SettingsFragment fragment;
	
	SettingsItemClickListener(SettingsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	 @Override
	 public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		 switch (position) {
		 	// The rate and version rows both open this app's store listing.
		 	case 2: {
				RCAppUtils.searchAppInGooglePlay(fragment.getActivity(), fragment.getActivity().getPackageName());
				
				break;
			}
			 
			case 3:{
				RCAppUtils.searchAppInGooglePlay(fragment.getActivity(), fragment.getActivity().getPackageName());
				
				break;
			}
		 	
			case 0: {  // click to report problem
				
				StringBuilder sb = new StringBuilder();
				// The report body is version:modelSDK:width*height:language:code, with no
				// separator between model and SDK level. Version 1.2, model X1 and SDK 28 on a
				// 1080x1920 screen with code en give 1.2:X128:1080*1920:language:en.
				sb.append(fragment.getAppVersion()).append(":").append(Build.MODEL).append(android.os.Build.VERSION.SDK_INT).append(":");
		    	int width = fragment.getActivity().getResources().getDisplayMetrics().widthPixels;
		    	int height = fragment.getActivity().getResources().getDisplayMetrics().heightPixels;
		    	
		    	sb.append(width).append("*").append(height).append(":").append("language:").append(fragment.getLanguageCode());
		    	//for email
		    	Uri uri = Uri.parse("mailto:feedback@mail.example");
				// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail; the
				// subject and body go in as extras.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,uri);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "CrazyEmoji Feedback");
				emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
				fragment.startActivity(Intent.createChooser(emailIntent, fragment.getString(R.string.app_name)));
				
				break;
			}
		 	case 1: {   // click to share
				String shareBody = fragment.getString(R.string.share_text);
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT,	fragment.getString(R.string.app_name));
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The chooser is started for a result with request code 20 and uses the activity
				// title as its heading.
				fragment.startActivityForResult(Intent.createChooser(shareIntent,	fragment.getActivity().getTitle()), 20);
				break;
			}
			case 4:// open the Instagram profile
				RCAppUtils.startInstagramUserProfile(fragment.getActivity(), "example_account");
				break;
			default:
				break;
		}
	 }
}
