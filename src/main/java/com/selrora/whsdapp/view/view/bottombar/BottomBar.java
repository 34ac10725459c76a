/*
 * Turns each direct child into a tab: after inflation every child gets the click handler, and the
 * first is highlighted without telling anyone. Taps and selectTabWithId both go through select,
 * which highlights the tab and then reports its id; a tap on the current tab goes to the reselect
 * listener instead. currentTab is the one piece of state and is written only by highlight.
 * Children added after inflation get no click handler.
 */
package com.selrora.whsdapp.view.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom navigation bar. Its tabs are its direct children, each identified by its view id; the
 * first one is selected until another is. The selected tab is drawn fully opaque, the others
 * faded.
 */
public class BottomBar extends LinearLayout {

    private static final float UNSELECTED_TAB_ALPHA = 0.5f;

    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;
    /**
     * Stays null for a bar with no children, and then registering a select listener reports
     * nothing.
     */
    private View currentTab;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this::onTabClicked);
        }
        if (getChildCount() > 0) {
            // Only highlight is called here, since no listener can be set during inflation;
            // setOnTabSelectListener reports this tab when one is registered.
            highlight(getChildAt(0));
        }
    }

    /**
     * The listener is told at once which tab is selected, so the screen of that tab is shown.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentTab != null) {
            listener.onTabSelected(currentTab.getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    /**
     * Selects the tab and tells the select listener. An id that is not one of this bar's tabs,
     * or the tab already selected, changes nothing.
     */
    public void selectTabWithId(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // When two children share an id, the first one that is not current is taken.
            if (tab.getId() == tabId && tab != currentTab) {
                select(tab);
                return;
            }
        }
    }

    private void onTabClicked(View tab) {
        if (tab != currentTab) {
            select(tab);
        } else if (onTabReselectListener != null) {
            onTabReselectListener.onTabReSelected(tab.getId());
        }
    }

    private void select(View tab) {
        // Highlighting first means the listener already sees the new tab selected and currentTab
        // updated.
        highlight(tab);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }

    private void highlight(View tab) {
        currentTab = tab;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child == tab);
            // For example, with three tabs and the second chosen, the alphas become 0.5, 1 and
            // 0.5.
            child.setAlpha(child == tab ? 1f : UNSELECTED_TAB_ALPHA);
        }
    }
}
