// Stand-in for the SlidingMenu library's toggle listener, under the name its callers use: c_() is
// called each time the menu is opened or closed.
package com.jeremyfeinstein.slidingmenu.lib;

public interface i {
    void c_();
}
