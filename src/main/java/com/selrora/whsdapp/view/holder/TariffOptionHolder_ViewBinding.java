/*
 * Connects TariffOptionHolder's view fields to the views with matching ids under source, and nulls
 * them again in unbind. Each lookup throws IllegalStateException naming the field when the id is
 * missing, and the typed lookups also throw when the view has another class.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class TariffOptionHolder_ViewBinding implements Unbinder {
  private TariffOptionHolder target;

  /**
   * All thirteen fields are looked up at once, so a layout missing any of these ids fails here.
   * Utils here is ButterKnife's, not the app's Utils that the holder uses.
   */
  public TariffOptionHolder_ViewBinding(TariffOptionHolder target, View source) {
    this.target = target;

    // layout only has to be a View, so it is found without a type check.
    target.layout = Utils.findRequiredView(source, R.id.item_tariff_option_layout, "field 'layout'");
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'headerContainer'", ViewGroup.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tariff_option_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.tariff_option_desc, "field 'desc'", TextView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
    target.priceLable = Utils.findRequiredViewAsType(source, R.id.priceLable, "field 'priceLable'", TextView.class);
    target.priceValue = Utils.findRequiredViewAsType(source, R.id.priceValue, "field 'priceValue'", TextView.class);
    target.optionClass = Utils.findRequiredViewAsType(source, R.id.tariff_option_class, "field 'optionClass'", TextView.class);
    target.optionDiscount = Utils.findRequiredViewAsType(source, R.id.tariff_option_discount, "field 'optionDiscount'", TextView.class);
    target.activationTime = Utils.findRequiredViewAsType(source, R.id.tariff_option_time_activation, "field 'activationTime'", TextView.class);
    target.connectBtn = Utils.findRequiredViewAsType(source, R.id.tariff_option_connect, "field 'connectBtn'", Button.class);
    target.curtailBtn = Utils.findRequiredViewAsType(source, R.id.tariff_option_curtail, "field 'curtailBtn'", Button.class);
  }

  /**
   * target is cleared before the fields, so a second call throws IllegalStateException; after
   * unbind, the holder's bind would hit null views.
   */
  @Override
  public void unbind() {
    TariffOptionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.headerContainer = null;
    target.image = null;
    target.name = null;
    target.desc = null;
    target.contentContainer = null;
    target.priceLable = null;
    target.priceValue = null;
    target.optionClass = null;
    target.optionDiscount = null;
    target.activationTime = null;
    target.connectBtn = null;
    target.curtailBtn = null;
  }
}
