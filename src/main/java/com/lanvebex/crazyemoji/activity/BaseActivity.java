package com.lanvebex.crazyemoji.activity;

import android.app.Activity;

/**
 * The app's plain base activity.
 */
public class BaseActivity extends Activity {
}
