/*
 * Attaches views from the activity's layout to fields of AbstractActivity and detaches them again.
 * Subclass bindings run this constructor before binding their own fields, and run this unbind
 * after clearing them.
 */
package com.selrora.whsdapp.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.jorgecastilloprz.FABProgressCircle;
import com.selrora.whsdapp.R;

public class AbstractActivity_ViewBinding implements Unbinder {
  private AbstractActivity target;

  public AbstractActivity_ViewBinding(AbstractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AbstractActivity_ViewBinding(AbstractActivity target, View source) {
    this.target = target;

    // fab and fabProgressCircle may be absent and are then null. fragmentContainer is required, so
    // a layout without it makes binding fail.
    target.fab = Utils.findOptionalViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.fabProgressCircle = Utils.findOptionalViewAsType(source, R.id.fab_progress, "field 'fabProgressCircle'", FABProgressCircle.class);
    target.navShadowView = source.findViewById(R.id.shadow);
    target.fragmentContainer = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
  }

  @Override
  public void unbind() {
    AbstractActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.fabProgressCircle = null;
    target.navShadowView = null;
    target.fragmentContainer = null;
  }
}
