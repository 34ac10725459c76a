/*
 * Connects PagerStripTabView's root and title fields to views found by id in a source view, and
 * sets them back to null on unbind.
 */
package com.selrora.whsdapp.view.view.carType;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class PagerStripTabView_ViewBinding implements Unbinder {
    private PagerStripTabView target;

    /**
     * With one argument, the tab itself is the source, which fits the tab inflating its layout
     * into itself.
     */
    public PagerStripTabView_ViewBinding(PagerStripTabView target) {
        this(target, target);
    }

    public PagerStripTabView_ViewBinding(PagerStripTabView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
        // names the field in that error.
        target.root = Utils.findRequiredViewAsType(source, R.id.ll_tab_pager_root, "field 'root'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_tab_pager_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        PagerStripTabView target = this.target;
        // Unbind works once; after target is nulled, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.title = null;
    }
}
