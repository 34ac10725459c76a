/*
 * Receives the view id of a tab tapped again while it is already selected.
 */
package com.selrora.whsdapp.view.view.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
