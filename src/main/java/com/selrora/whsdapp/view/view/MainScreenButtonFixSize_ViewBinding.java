/*
 * Finds the icon and title views of a MainScreenButtonFixSize by id, assigns them to its fields,
 * and nulls them on unbind. The one-argument form searches the target itself.
 */
package com.selrora.whsdapp.view.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class MainScreenButtonFixSize_ViewBinding implements Unbinder {
  private MainScreenButtonFixSize target;

  public MainScreenButtonFixSize_ViewBinding(MainScreenButtonFixSize target) {
    this(target, target);
  }

  public MainScreenButtonFixSize_ViewBinding(MainScreenButtonFixSize target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, so a mismatched layout fails at bind
    // time.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_main_screen_button, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_screen_button, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainScreenButtonFixSize target = this.target;
    // Unbinding a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
  }
}
