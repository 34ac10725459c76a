package com.selrora.whsdapp.view.view.navigationPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;

/**
 * The tab item view for {@link NavigationPanel} (UI representation) of the {@link INavigationTab} interface
 */
public class NavigationPanelTabView extends FrameLayout implements INavigationTab {

    /**
     * Title - text name of the tab
     */
    @BindView(R.id.tv_tab_title)
    protected TextView title;

    /**
     * Icon - the icon of the tab selection
     */
    @BindView(R.id.iv_tab_icon)
    protected ImageView icon;

    /**
     * Page index - used for identifying tab in the related pager (analog to the tag)
     */
    private int pageIndex;

    public NavigationPanelTabView(Context context) {
        super(context);
        init(context);
    }

    public NavigationPanelTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationPanelTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // title and icon are null until this binding has run.
        ButterKnife.bind(this, inflater.inflate(R.layout.tab_item_layout, this));
    }

    @Override
    public void setTitle(int title) {
        this.title.setText(title);
    }

    @Override
    public void setIcon(int iconResId, boolean enlarge) {
        /*
         * Enlarge the icon to the transponder item size
         */
        if (enlarge) {
            // The cast requires the icon's parent in tab_item_layout to be a LinearLayout,
            // otherwise it throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.nav_panel_transponder_item_width);
            // Height also uses the width dimension, so the enlarged icon is square.
            params.height = getResources().getDimensionPixelSize(R.dimen.nav_panel_transponder_item_width);
            icon.setLayoutParams(params);
        }
        // The image is set in both branches, after any resizing.
        icon.setImageResource(iconResId);
    }

    @Override
    public void setSelected() {
        setProgrammaticallyMargin(R.dimen.nav_panel_item_top_margin_active, R.dimen.nav_panel_item_bottom_margin_active);
        // Selection lives in the icon's selected flag, which isTabSelected reads; this no-arg
        // setSelected is an overload, not View.setSelected(boolean).
        icon.setSelected(true);
        title.setVisibility(VISIBLE);
    }

    @Override
    public void setSelectedWithMarginIfNeed(boolean isStateExpanded) {
        setProgrammaticallyMargin(R.dimen.nav_panel_item_top_margin_active, R.dimen.nav_panel_item_bottom_margin_active, isStateExpanded);
        icon.setSelected(true);
        title.setVisibility(VISIBLE);
    }

    @Override
    public void setUnselected() {
        /*
         * Adding programmatically margins
         */
        setProgrammaticallyMargin(R.dimen.nav_panel_item_top_margin, R.dimen.nav_panel_item_bottom_margin_active);
        icon.setSelected(false);
        // GONE, so an unselected tab's title takes no space and only the icon shows.
        title.setVisibility(GONE);
    }

    /**
     * Update margin properties
     *
     * @param topMargin    {@link Integer} - top margin id resource
     * @param bottomMargin {@link Integer} - bottom margin id resource
     */
    private void setProgrammaticallyMargin(int topMargin, int bottomMargin) {
        setProgrammaticallyMargin(topMargin, bottomMargin, false);
    }

    /**
     * Update margin properties
     *
     * @param topMargin    {@link Integer} - top margin id resource
     * @param bottomMargin {@link Integer} - bottom margin id resource
     */
    private void setProgrammaticallyMargin(int topMargin, int bottomMargin, boolean isStateExpanded) {

        // The icon's existing params are changed in place and set back, which makes the view lay
        // out again with the new margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(topMargin);
        params.bottomMargin = getResources().getDimensionPixelSize(bottomMargin);

        icon.setLayoutParams(params);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public boolean isTabSelected() {
        // A newly added tab reports false until one of the select methods runs.
        return icon.isSelected();
    }

    @Override
    public int getPageIndex() {
        return this.pageIndex;
    }

    @Override
    public String getTitle() {
        // Returns "empty" when title is not bound, for example after unbind.
        return title != null ? title.getText().toString() : "empty";
    }
}
