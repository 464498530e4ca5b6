/*
 * Static helpers that read or write one boolean or long value in a named SharedPreferences file
 * opened in private mode. The writers use commit, which saves synchronously on the calling thread.
 * The readers return the given default when the key is absent.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	
	public static boolean getBoolean(Context context, String prefName, String key, boolean defaultValue) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}
	public static void putLong(Context context, String prefName, String key, long value) {
		SharedPreferences.Editor editor  = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static long getLong(Context context, String prefName, String key, long defaultValue) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defaultValue);
	}
	
	public static void putBoolean(Context context, String prefName, String key, boolean value) {
		SharedPreferences.Editor editor  = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	
}
