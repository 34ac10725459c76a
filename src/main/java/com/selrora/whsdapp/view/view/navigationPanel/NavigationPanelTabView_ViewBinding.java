/*
 * Binds NavigationPanelTabView's title and icon to views found by id in a source view, and nulls
 * both on unbind.
 */
package com.selrora.whsdapp.view.view.navigationPanel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class NavigationPanelTabView_ViewBinding implements Unbinder {
    private NavigationPanelTabView target;

    public NavigationPanelTabView_ViewBinding(NavigationPanelTabView target) {
        this(target, target);
    }

    public NavigationPanelTabView_ViewBinding(NavigationPanelTabView target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view has another type; the quoted name
        // appears in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_tab_title, "field 'title'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_tab_icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        NavigationPanelTabView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target makes a second unbind throw rather than clear fields again.
        this.target = null;

        target.title = null;
        target.icon = null;
    }
}
