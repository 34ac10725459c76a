/*
 * Draws one tab of the pager strip: each constructor inflates the tab layout into this view, binds
 * its root and title, and the IPagerTab methods then set the text and swap colours. PagerStrip
 * creates these tabs, sets title and tag, and calls setSelected on the chosen tab and
 * setUnselected on the previous one.
 */
package com.selrora.whsdapp.view.view.carType;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;

/**
 * The view which represents a tab item for pager strip ({@link PagerStrip}. Implementation of the {@link IPagerTab}
 */
public class PagerStripTabView extends FrameLayout implements IPagerTab {

    /**
     * Root of the single tab
     */
    @BindView(R.id.ll_tab_pager_root)
    protected LinearLayout root;

    /**
     * Text name of the tab ( UI representation)
     */
    @BindView(R.id.tv_tab_pager_title)
    protected TextView title;

    public PagerStripTabView(Context context) {
        super(context);
        init(context);
    }

    public PagerStripTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerStripTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so root and title are bound before PagerStrip calls
     * setTitle or setSelected; passing this as parent attaches the inflated layout as a child.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, inflater.inflate(R.layout.tab_pager_layout, this));
    }

    @Override
    public void setTitle(int title) {
        // The argument is a string resource id, so setText(int) looks it up; an int that is not
        // such an id throws Resources.NotFoundException.
        this.title.setText(title);
    }

    @Override
    public void setSelected() {
        // This no-argument overload only changes colours (seafoam background, white text); it does
        // not set the View's own selected flag.
        root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorSeafoamBlue));
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
    }

    @Override
    public void setUnselected() {
        // Restores the white background and black text; colours are looked up again from resources
        // on each call.
        root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
    }
}
