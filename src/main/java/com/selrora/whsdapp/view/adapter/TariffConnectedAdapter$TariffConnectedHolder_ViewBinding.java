/*
 * Fills the connected tariff holder's nine view fields from an item view and empties them on
 * unbind. These fields let the holder show the transponder, the option's name, status and dates,
 * the abolition button and the renewal switch.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class TariffConnectedAdapter$TariffConnectedHolder_ViewBinding implements Unbinder {
  private TariffConnectedAdapter.TariffConnectedHolder target;

  public TariffConnectedAdapter$TariffConnectedHolder_ViewBinding(
      TariffConnectedAdapter.TariffConnectedHolder target, View source) {
    this.target = target;

    // Every lookup is required, so the item layout must contain all nine ids or binding fails
    // before the holder is used.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.transponderName = Utils.findRequiredViewAsType(source, R.id.transponder_name, "field 'transponderName'", TextView.class);
    target.transponderPan = Utils.findRequiredViewAsType(source, R.id.transponder_pan, "field 'transponderPan'", TextView.class);
    target.abolitionBtn = Utils.findRequiredViewAsType(source, R.id.abolitionBtn, "field 'abolitionBtn'", TextView.class);
    target.optionName = Utils.findRequiredViewAsType(source, R.id.tariff_option_name, "field 'optionName'", TextView.class);
    target.optionStatus = Utils.findRequiredViewAsType(source, R.id.tariff_option_status, "field 'optionStatus'", TextView.class);
    target.optionStartDate = Utils.findRequiredViewAsType(source, R.id.tariff_option_date_activation, "field 'optionStartDate'", TextView.class);
    target.optionEndDate = Utils.findRequiredViewAsType(source, R.id.tariff_option_date_end, "field 'optionEndDate'", TextView.class);
    target.autoRenewSwitch = Utils.findRequiredViewAsType(source, R.id.autoRenew, "field 'autoRenewSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    TariffConnectedAdapter.TariffConnectedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a second unbind fail at the null check instead of clearing
    // the fields twice.
    this.target = null;

    target.header = null;
    target.transponderName = null;
    target.transponderPan = null;
    target.abolitionBtn = null;
    target.optionName = null;
    target.optionStatus = null;
    target.optionStartDate = null;
    target.optionEndDate = null;
    target.autoRenewSwitch = null;
  }
}
