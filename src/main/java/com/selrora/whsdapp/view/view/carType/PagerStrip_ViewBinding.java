/*
 * Binds PagerStrip's tabContainer to the LinearLayout with its id and clears it on unbind.
 */
package com.selrora.whsdapp.view.view.carType;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class PagerStrip_ViewBinding implements Unbinder {
    private PagerStrip target;

    public PagerStrip_ViewBinding(PagerStrip target) {
        this(target, target);
    }

    public PagerStrip_ViewBinding(PagerStrip target, View source) {
        this.target = target;

        // Throws if the container id is missing or is not a LinearLayout.
        target.tabContainer = Utils.findRequiredViewAsType(source, R.id.ll_pager_strip_tab_container, "field 'tabContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PagerStrip target = this.target;
        // A repeated unbind throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabContainer = null;
    }
}
