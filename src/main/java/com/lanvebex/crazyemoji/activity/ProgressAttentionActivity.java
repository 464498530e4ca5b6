/*
 * Keeps state for a progress screen: a Handler on the creating thread's looper, a 500 ms animation
 * duration, a starter runnable, and an Animator.
 */
package com.lanvebex.crazyemoji.activity;

import android.animation.Animator;
import android.os.Handler;

public class ProgressAttentionActivity extends BaseActivity {
    private Handler handler = new Handler();

    private final int animDuration = 500;

    private Runnable starterRunnable = new ThreadStarterRunnable(this);

    /** The thread starterRunnable starts. */
    Thread workerThread;

    Animator animator;
}
