/*
 * Binds and clears the three shared views of AbstractFragment: the constructor looks each one up
 * in the inflated view and stores it in the fragment, and unbind sets them back to null.
 */
package com.selrora.whsdapp.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class AbstractFragment_ViewBinding implements Unbinder {
  private AbstractFragment target;

  public AbstractFragment_ViewBinding(AbstractFragment target, View source) {
    this.target = target;

    // Optional lookup: a missing ID leaves the field null instead of throwing, which is why the
    // fragment checks these views for null.
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findOptionalViewAsType(source, R.id.general_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AbstractFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.toolbar = null;
    target.progress = null;
  }
}
