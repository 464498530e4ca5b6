/*
 * Single-method callback for objects that can be asked to refresh themselves.
 */
package com.lanvebex.crazyemoji.widget;

public interface Refreshable {
    void refresh();
}
