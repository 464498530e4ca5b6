/*
 * Wraps every screen built on this base in a SlidingMenu. onCreate builds the menu with the share
 * menu layout behind it, and setContentView puts the screen's layout in front and makes the menu
 * the window's content. A subclass must call super.onCreate before setContentView, because the
 * menu is created there. showLoading and hideLoading drive one dialog that lives as long as the
 * activity.
 */
package com.lanvebex.crazyemoji.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jeremyfeinstein.slidingmenu.lib.OnToggleListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.widget.LoadingDialog;

/**
 * The editor's base: an action bar activity whose content sits in a SlidingMenu with the share
 * menu behind it, and a loading dialog for long work.
 */
public class BaseSlidingActivity extends AppCompatActivity {

    private SlidingMenu slidingMenu;

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMenu(getLayoutInflater().inflate(R.layout.layout_share_menu, slidingMenu, false));
        // An activity that implements OnToggleListener is registered for the menu's toggle
        // callbacks with no further setup.
        if (this instanceof OnToggleListener) {
            slidingMenu.setToggleListener((OnToggleListener) this);
        }
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * The layout becomes the SlidingMenu's content, so the share menu's views can be found as soon
     * as this returns.
     */
    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
        super.setContentView(slidingMenu);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }
}
