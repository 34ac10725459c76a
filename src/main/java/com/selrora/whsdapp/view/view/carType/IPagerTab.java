package com.selrora.whsdapp.view.view.carType;

/**
 * Interface which defines an <code>ViewPager</code> tab behavior for selection
 */
interface IPagerTab {

    /**
     * Sets <code>ViewPager</code> related title
     *
     * @param title {@link Integer} string resource id
     */
    void setTitle(int title);

    /**
     * Selects tab (update UI)
     */
    void setSelected();

    /**
     * Unselects tab (update UI)
     */
    void setUnselected();
}
