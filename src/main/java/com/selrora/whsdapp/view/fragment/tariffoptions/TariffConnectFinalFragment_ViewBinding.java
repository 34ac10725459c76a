/*
 * Binds the views of a TariffConnectFinalFragment to its fields and routes taps on the connect
 * button to its onConnect method; unbind undoes both. The superclass binding runs first in the
 * constructor and last in unbind, so its views are bound before this class's and released after
 * them.
 */
package com.selrora.whsdapp.view.fragment.tariffoptions;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class TariffConnectFinalFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private TariffConnectFinalFragment target;

  /**
   * Kept only so unbind can detach the click listener from the connect button.
   */
  private View view7f0900ba;

  public TariffConnectFinalFragment_ViewBinding(final TariffConnectFinalFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tariffName = Utils.findRequiredViewAsType(source, R.id.tariffName, "field 'tariffName'", TextView.class);
    target.tariffStartDate = Utils.findRequiredViewAsType(source, R.id.tariff_start_date, "field 'tariffStartDate'", TextView.class);
    target.tariffPrice = Utils.findRequiredViewAsType(source, R.id.tariffPrice, "field 'tariffPrice'", TextView.class);
    target.renewSwitch = Utils.findRequiredViewAsType(source, R.id.autoRenew, "field 'renewSwitch'", SwitchCompat.class);
    target.tariffEndDate = Utils.findRequiredViewAsType(source, R.id.tariff_end_date, "field 'tariffEndDate'", TextView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connectBtn, "method 'onConnect'");
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnect();
      }
    });
  }

  @Override
  public void unbind() {
    TariffConnectFinalFragment target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tariffName = null;
    target.tariffStartDate = null;
    target.tariffPrice = null;
    target.renewSwitch = null;
    target.tariffEndDate = null;
    target.footer = null;

    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;

    super.unbind();
  }
}
