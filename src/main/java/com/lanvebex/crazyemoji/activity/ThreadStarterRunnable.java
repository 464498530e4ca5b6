package com.lanvebex.crazyemoji.activity;

class ThreadStarterRunnable implements Runnable {
	final ProgressAttentionActivity activity;

	ThreadStarterRunnable(ProgressAttentionActivity progressattentionactivity) {
		super();
		activity = progressattentionactivity;
	}

	public void run() {
		((ProgressAttentionActivity) activity).workerThread.start();
	}

}
