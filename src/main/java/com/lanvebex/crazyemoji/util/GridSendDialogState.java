/*
 * Tracks two step counters and two enable flags in a private preferences file to decide when the
 * start dialog and the share/save dialog are due. Callers advance a counter each time the
 * triggering event happens and then ask the matching shouldShow method, which is true only when
 * the flag is set (default true) and the counter reads exactly 3. A stored value of 4 or more
 * reads back as 1, so after reaching 3 the counter goes 4 (read as 1), 2, 3, and the dialog is due
 * again every third advance. Both reset methods clear both flags, which blocks both checks until a
 * mark method sets its own flag again.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;

public class GridSendDialogState {

	private static final String DIALOG_PERF = "crazyemoj_grid_send_perf";
	/**
	 * The share counter starts at 2 when it has never been written, so its first advance already
	 * reaches 3 and makes the share/save dialog due.
	 */
	private static final long START_TIME_DEFAULT = 2;
	private static final String DIALOG_START_TIME = "start_time";
	private static final String DIALOG_SAVE_SHARE_START_TIME = "share_save_start_time";
	private static final String DIALOG_SAVE_SHARE_SHOW = "share_save_dialog";
	private static final String DIALOG_SHOW_DIALOG = "show_dialog";
	private static final int TIME_INTERVAL = 3;
	/**
	 * Any stored step at or above this value reads back as 1.
	 */
	private static final int STATE_HAS_SHOWN = 4;
	public static void resetGridSendPerf(Context context) {
		PrefsHelper.putLong(context, DIALOG_PERF, DIALOG_START_TIME, -1);
		PrefsHelper.putBoolean(context, DIALOG_PERF, DIALOG_SHOW_DIALOG, false);
		PrefsHelper.putBoolean(context, DIALOG_PERF, DIALOG_SAVE_SHARE_SHOW, false);
	}
	
	
	public static void markStartDialogShown(Context context) {
		// Setting the counter to 0 and the flag to true puts the next due point three advances
		// later.
		PrefsHelper.putLong(context, DIALOG_PERF, DIALOG_START_TIME, 0);
		PrefsHelper.putBoolean(context, DIALOG_PERF, DIALOG_SHOW_DIALOG, true);
	}
	
	public static void markShareSaveDialogShown(Context context) {
		PrefsHelper.putLong(context, DIALOG_PERF, DIALOG_SAVE_SHARE_START_TIME, 0);
		PrefsHelper.putBoolean(context, DIALOG_PERF, DIALOG_SAVE_SHARE_SHOW, true);
	}
	
	public static void resetShareSaveDialog(Context context) {
		// From -1 it takes four advances (0, 1, 2, 3) before the share/save dialog is due, and
		// only after its flag is set again.
		PrefsHelper.putLong(context, DIALOG_PERF, DIALOG_SAVE_SHARE_START_TIME, -1);
		PrefsHelper.putBoolean(context, DIALOG_PERF, DIALOG_SAVE_SHARE_SHOW, false);
		PrefsHelper.putBoolean(context, DIALOG_PERF, DIALOG_SHOW_DIALOG, false);
	}
	
	public static void advanceShareSaveStep(Context context) {
		long current = getShareSaveStep(context);
		// The increment starts from the clamped value, so a stored 4 is rewritten as 2, not 5.
		PrefsHelper.putLong(context, DIALOG_PERF, DIALOG_SAVE_SHARE_START_TIME, current + 1);
	}

	public static long getShareSaveStep(Context context) {
		long result = PrefsHelper.getLong(context, DIALOG_PERF, DIALOG_SAVE_SHARE_START_TIME, START_TIME_DEFAULT);
		if (result >= STATE_HAS_SHOWN) {
			result = 1;
		}
		return result;
	}

	private static boolean isStartDialogEnabled(Context context) {
		return PrefsHelper.getBoolean(context, DIALOG_PERF, DIALOG_SHOW_DIALOG, true);
	}
	
	public static void advanceStartStep(Context context) {
		long current = getStartStep(context);
		PrefsHelper.putLong(context, DIALOG_PERF, DIALOG_START_TIME, current + 1);
	}
	
	
	public static long getStartStep(Context context) {
		long result = PrefsHelper.getLong(context, DIALOG_PERF, DIALOG_START_TIME, 0);
		if (result >= STATE_HAS_SHOWN) {
			result = 1;
		}
		return result;
	}

	
	public static boolean shouldShowStartDialog(Context context) {
		long currentStep = getStartStep(context);
		boolean dialogEnable = isStartDialogEnabled(context);
		return dialogEnable && currentStep == TIME_INTERVAL; 
 	}
	
	public static boolean shouldShowShareSaveDialog(Context context) {
		long currentStep = getShareSaveStep(context);
		boolean dialogEnable = PrefsHelper.getBoolean(context, DIALOG_PERF, DIALOG_SAVE_SHARE_SHOW, true); 
		return dialogEnable && currentStep == TIME_INTERVAL; 
	}
	
}
