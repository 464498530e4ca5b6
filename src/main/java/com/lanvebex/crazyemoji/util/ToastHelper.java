/*
 * Shows short toasts, either with the given text or with a value substituted through String.format
 * into one of two format strings from resources.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;
import android.widget.Toast;

import com.lanvebex.crazyemoji.R;

public class ToastHelper {

	public static void showToast(Context context, String toast){
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}
	
	public static void showFormattedToast(Context context, String value) { 
		Toast.makeText(context, String.format(context.getString(R.string.toast), value), Toast.LENGTH_SHORT).show();
	}
	public static void showSecondFormattedToast(Context context, String value) { 
		Toast.makeText(context, String.format(context.getString(R.string.toast2), value), Toast.LENGTH_SHORT).show();
	}
}
