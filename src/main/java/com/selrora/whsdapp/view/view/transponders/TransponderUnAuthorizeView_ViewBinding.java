/*
 * Attaches a debouncing click listener to the enter view of a TransponderUnAuthorizeView that
 * calls its onClick, and detaches it on unbind. The view is kept in a field so unbind can reach
 * it.
 */
package com.selrora.whsdapp.view.view.transponders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class TransponderUnAuthorizeView_ViewBinding implements Unbinder {
  private TransponderUnAuthorizeView target;

  private View tvEnter;

  public TransponderUnAuthorizeView_ViewBinding(TransponderUnAuthorizeView target) {
    this(target, target);
  }

  public TransponderUnAuthorizeView_ViewBinding(TransponderUnAuthorizeView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_enter, "method 'onClick'");
    tvEnter = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvEnter.setOnClickListener(null);
    tvEnter = null;
  }
}
