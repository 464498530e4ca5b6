/*
 * Starts the progress activity's worker thread when run; running it twice throws
 * IllegalThreadStateException.
 */
package com.lanvebex.crazyemoji.activity;

class ThreadStarterRunnable implements Runnable {
	final ProgressAttentionActivity activity;

	ThreadStarterRunnable(ProgressAttentionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.workerThread.start();
	}

}
