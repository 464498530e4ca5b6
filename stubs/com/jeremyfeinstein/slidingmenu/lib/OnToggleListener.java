// Stand-in for the SlidingMenu library's toggle listener: onToggle() is called each time the menu
// is opened or closed.
package com.jeremyfeinstein.slidingmenu.lib;

public interface OnToggleListener {
    void onToggle();
}
