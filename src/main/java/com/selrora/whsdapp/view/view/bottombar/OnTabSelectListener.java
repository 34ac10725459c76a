/*
 * Receives the view id of a newly selected tab, and that of the current tab once when the listener
 * is registered.
 */
package com.selrora.whsdapp.view.view.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
