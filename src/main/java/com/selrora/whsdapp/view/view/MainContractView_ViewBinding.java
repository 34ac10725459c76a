/*
 * Finds the price and number labels of a MainContractView by id, stores them in its fields, and
 * nulls them on unbind. With one argument, the target view is also the root searched.
 */
package com.selrora.whsdapp.view.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class MainContractView_ViewBinding implements Unbinder {
  private MainContractView target;

  public MainContractView_ViewBinding(MainContractView target) {
    this(target, target);
  }

  public MainContractView_ViewBinding(MainContractView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, so binding fails at
    // once.
    target.tvContractPrice = Utils.findRequiredViewAsType(source, R.id.tv_contract_price, "field 'tvContractPrice'", TextView.class);
    target.tvContractNumber = Utils.findRequiredViewAsType(source, R.id.tv_contract_number, "field 'tvContractNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    MainContractView target = this.target;
    // A repeated unbind throws, since the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContractPrice = null;
    target.tvContractNumber = null;
  }
}
