/*
 * Finds the icon and title views of a MainScreenButton by id, stores them in its fields, and nulls
 * them on unbind. With one argument the target is the root searched.
 */
package com.selrora.whsdapp.view.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class MainScreenButton_ViewBinding implements Unbinder {
  private MainScreenButton target;

  public MainScreenButton_ViewBinding(MainScreenButton target) {
    this(target, target);
  }

  public MainScreenButton_ViewBinding(MainScreenButton target, View source) {
    this.target = target;

    // Throws if either id is absent or the view has another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_main_screen_button, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_screen_button, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainScreenButton target = this.target;
    // A repeated unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
  }
}
