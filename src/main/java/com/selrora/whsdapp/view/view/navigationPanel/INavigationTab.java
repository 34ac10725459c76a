package com.selrora.whsdapp.view.view.navigationPanel;

/**
 * Interface which defines an {@link NavigationPanel} tab behavior for selection
 */
public interface INavigationTab {

    /**
     * Set tab related name
     *
     * @param title {@link Integer} as a resource id
     */
    void setTitle(int title);

    /**
     * Set icon for the tab
     *
     * @param icon    {@link Integer} resource id
     * @param enlarge {@link Boolean} - true to enlarge the icon
     */
    void setIcon(int icon, boolean enlarge);

    /**
     * Select the tab and update UI
     */
    void setSelected();

    /**
     * Unselect the tab and update UI
     */
    void setUnselected();

    /**
     * Set page index. (analog to the tag)
     *
     * @param pageIndex - int
     */
    void setPageIndex(int pageIndex);

    /**
     * @return {@link Boolean}, true if tab is selected - false otherwise
     */
    boolean isTabSelected();

    /**
     * @return {@link Integer} for the identify tab by index
     */
    int getPageIndex();

    /**
     * @return {@link String} - return tab title
     */
    String getTitle();

    /**
     * Select the tab and update UI, passing a flag on to the margin update
     *
     * @param isStateExpanded {@link Boolean} - flag passed on to the margin update
     */
    void setSelectedWithMarginIfNeed(boolean isStateExpanded);
}
