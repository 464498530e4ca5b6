// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu: a content view with a menu view
// behind it. toggle() shows the menu over the content or hides it, and tells the listener.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private View content;
    private View menu;
    private OnToggleListener listener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The behind view; it starts hidden. */
    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    /** Toggles the behind menu. */
    public void toggle() {
        // Switches visibility at once, whereas the library's toggle() slides the content aside
        // with an animation to reveal the menu behind it.
        menu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
        if (listener != null) {
            listener.onToggle();
        }
    }
}
