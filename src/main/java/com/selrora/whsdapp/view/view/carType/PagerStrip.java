package com.selrora.whsdapp.view.view.carType;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;

/**
 * The view which contains {@link PagerStripTabView} items (UI implementation for <code>Pager tab strip</code>
 */
public class PagerStrip extends FrameLayout {

    /**
     * Container for the tab items
     */
    @BindView(R.id.ll_pager_strip_tab_container)
    protected LinearLayout tabContainer;

    /**
     * Active selected tab of the pager
     */
    private IPagerTab currentTab;

    /**
     * Listener which calls back when tab selected
     */
    private IPagerStripListener mListener;

    /**
     * Set tab listener which calls back when tab select
     *
     * @param listener {@link IPagerStripListener}
     */
    public void setPagerStripListener(IPagerStripListener listener) {
        mListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when a tab is selected.
     */
    public interface IPagerStripListener {

        /**
         * When new tab was selected
         *
         * @param tag {@link Integer} which identifies the tab (tag)
         */
        void tabChanged(int tag);
    }

    /**
     * Click listener implementation for traversing the pager tab items in {@link PagerStrip}
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab(v);
        }
    };

    public PagerStrip(Context context) {
        super(context);
        init(context);
    }

    public PagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to the strip, so tabContainer is
        // bound before any addTab call.
        ButterKnife.bind(this, inflater.inflate(R.layout.pager_strip_layout, this));
        currentTab = null;
    }

    /**
     * Makes new tab item and add it to the pager strip container
     **/
    public void addTab(int title, int tag) {
        PagerStripTabView stripTab = new PagerStripTabView(getContext());
        stripTab.setTitle(title);
        stripTab.setTag(tag);

        /*
         * If no tabs selected, select the first one
         */
        if (currentTab == null) {
            // The first tab added is selected without calling the listener, because the listener
            // is only called from selectTab.
            currentTab = stripTab;
            currentTab.setSelected();
        }

        stripTab.setOnClickListener(onClickListener);
        tabContainer.addView(stripTab);
    }

    /**
     * Set external selected tab
     *
     * @param position - tab position
     */
    public void setTabSelected(int position) {
        // Valid positions run from 0 to childCount - 1; with 3 tabs, position 3 throws, and with
        // no tabs every position throws.
        if (position < 0 || tabContainer.getChildCount() - 1 < position) {
            throw new IndexOutOfBoundsException("Invalid position " + position + " from " + tabContainer.getChildCount());
        }

        // Goes through selectTab, so the listener fires for programmatic selection too, even when
        // that tab is already selected.
        selectTab(tabContainer.getChildAt(position));
    }

    /**
     * Implement tab selection behavior (including callback)
     */
    private void selectTab(View selected) {
        // currentTab is null only before the first addTab; reselecting the same tab unselects it
        // and then selects it again.
        if (currentTab != null) {
            currentTab.setUnselected();
        }
        // Assumes every clicked or indexed child is an IPagerTab; only tabs made in addTab get
        // this click listener.
        currentTab = (IPagerTab) selected;
        currentTab.setSelected();

        if (mListener != null) {
            // The tag is unboxed with an Integer cast, so every child must carry the int tag set
            // in addTab.
            mListener.tabChanged((Integer) selected.getTag());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        /*
         * Enable/Disable for all tab items
         */
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // Only the tab items get the flag; super.setEnabled is not called, so the strip's own
            // enabled state keeps its value.
            tabContainer.getChildAt(i).setEnabled(enabled);
        }
    }
}
