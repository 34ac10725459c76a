package com.selrora.whsdapp.view.view.navigationPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The view which contains {@link NavigationPanelTabView} items (UI implementation for navigation panel.
 */
public class NavigationPanel extends LinearLayout {

    /**
     * Listener which calls back when tab selected
     */
    private INavigationPanelListener mListener;

    /**
     * Invoke client call back
     */
    public interface INavigationPanelListener {

        /**
         * Main callback which trigger when tab changed
         *
         * @param pageIndex - tab (page) index
         * @param tab       {@link INavigationTab} tab related identify for the interfaces
         */
        void tabChanged(int pageIndex, INavigationTab tab);
    }

    /**
     * Click listener implementation for traversing the pager tab items in {@link NavigationPanel}
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only tabs from addCustomTab get this listener, so the cast holds for them.
            INavigationTab selectedTab = (INavigationTab) view;
            // A click only reports the tab; the look changes only when the caller then calls
            // selectActiveTabAndUnSelectedOther. With no listener set, clicks do nothing.
            if (mListener != null) {
                mListener.tabChanged(selectedTab.getPageIndex(), selectedTab);
            }
        }
    };

    /**
     * Set tab listener which calls back when tab select
     *
     * @param mListener {@link INavigationPanelListener}
     */
    public void setNavigationPanelListener(INavigationPanelListener mListener) {
        this.mListener = mListener;
    }

    public NavigationPanel(Context context) {
        super(context);
        init();
    }

    public NavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Method which add specific configurable tab
     *
     * @param title     {@link Integer} title string resource id
     * @param iconRes   {@link Integer} icon resource id
     * @param enlargeIcon {@link Boolean} enlarge the tab icon
     * @param pageIndex {@link Integer} page index flag, also used as view id
     */
    public void addCustomTab(int title, int iconRes, boolean enlargeIcon, int pageIndex) {
        NavigationPanelTabView tab = new NavigationPanelTabView(getContext());
        // pageIndex doubles as the view id, so duplicate indices give duplicate ids and
        // findViewById returns only the first match.
        tab.setId(pageIndex);
        tab.setPageIndex(pageIndex);
        tab.setTitle(title);
        // The enlargeIcon flag only enlarges the icon; the tab is not put in the selected state here.
        tab.setIcon(iconRes, enlargeIcon);

        // Equal weights with MATCH_PARENT width give equal shares; four tabs each take a quarter
        // of the panel width.
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        tab.setLayoutParams(params);
        tab.setOnClickListener(onClickListener);
        addView(tab);
    }

    /**
     * Add tab with a regular (not enlarged) icon
     *
     * @param title     {@link Integer} title string resource id
     * @param iconRes   {@link Integer} icon resource id
     * @param pageIndex {@link Integer} page index flag, also used as view id
     */
    public void addCustomTab(int title, int iconRes, int pageIndex) {
        addCustomTab(title, iconRes, false, pageIndex);
    }

    /**
     * Clear all
     */
    public void clearViews() {
        // The listener stays set, so tabs added later report to it.
        removeAllViews();
    }


    /**
     * Method for selecting one tab and un-selection of others
     *
     * @param activeTabPageIndex {@link Integer} active tab selected related index
     */
    public void selectActiveTabAndUnSelectedOther(int activeTabPageIndex) {
        selectActiveTabAndUnSelectedOther(activeTabPageIndex, false);
    }

    /**
     * Method for selecting one tab and un-selection of others
     *
     * @param activeTabPageIndex {@link Integer} active tab selected related index
     * @param isPeekSheetOpen    {@link Boolean} - flag passed on to the selected tab
     */
    public void selectActiveTabAndUnSelectedOther(int activeTabPageIndex, boolean isPeekSheetOpen) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must be an INavigationTab; a view added through addView directly breaks
            // this cast.
            INavigationTab tab = (INavigationTab) getChildAt(i);

            // Every tab whose index matches is selected, so duplicate indices select several tabs;
            // an index matching no tab unselects all. Only tabs currently selected get
            // setUnselected.
            if (tab.getPageIndex() == activeTabPageIndex) {
                tab.setSelectedWithMarginIfNeed(isPeekSheetOpen);
            } else if (tab.isTabSelected()) {
                tab.setUnselected();
            }
        }
    }

    /**
     * Get the first related child tab item
     *
     * @return {@link INavigationTab}
     */
    public INavigationTab getFirstTab() {
        // Returns null when no tab has been added.
        return (INavigationTab) getChildAt(0);
    }
}
