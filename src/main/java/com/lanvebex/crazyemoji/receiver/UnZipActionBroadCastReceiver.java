/*
 * Handles the emoji-unzip broadcast and, only when its packagename extra equals this app's package
 * name joined by "_AND_" to the app-name string, starts an UnzipTask for the emojiname extra.
 */
package com.lanvebex.crazyemoji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvebex.crazyemoji.R;

public class UnZipActionBroadCastReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(final Context context, Intent intent) {
		if(intent != null){
			final String action = intent.getAction();
			if("com.lanvebex.unzip.emoji".equals(action)){
				String packageName = intent.getStringExtra("packagename");
				String emojiName = intent.getStringExtra("emojiname");
				if(packageName.equals(context.getPackageName() + "_AND_" +context.getString(R.string.value_app_name))){
					// A separate thread keeps the extraction out of onReceive, which runs on the
					// main thread.
					new Thread(new UnzipTask(this, emojiName, context)).start();
				}
			}
		}
    }
}
