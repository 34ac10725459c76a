/*
 * Binds the connect button, the transponder list and six tariff buttons of a
 * TariffOptionConnectFragment to its fields, and sends connect taps to connectBtnClick. unbind
 * clears these fields and detaches the click listener. Every lookup is required, so a layout that
 * lacks any of these ids fails when the binding is built.
 */
package com.selrora.whsdapp.view.fragment.tariffoptions;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;
import com.selrora.whsdapp.view.view.CompositeTariffButton;

public class TariffOptionConnectFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private TariffOptionConnectFragment target;

  private View view7f0900ba;

  public TariffOptionConnectFragment_ViewBinding(final TariffOptionConnectFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The connect button is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.connectBtn, "field 'connectBtn' and method 'connectBtnClick'");
    target.connectBtn = Utils.castView(view, R.id.connectBtn, "field 'connectBtn'", Button.class);
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectBtnClick();
      }
    });
    target.rvTransponders = Utils.findRequiredViewAsType(source, R.id.rv_transponders, "field 'rvTransponders'", RecyclerView.class);
    // The buttons enter the list in this order, and the fragment's serviceIds and index switches
    // depend on it. Reordering the ids here changes which option each button stands for.
    target.mRadioBtns = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.radio_car_10, "field 'mRadioBtns'", CompositeTariffButton.class), Utils.findRequiredViewAsType(source, R.id.radio_car_100, "field 'mRadioBtns'", CompositeTariffButton.class), Utils.findRequiredViewAsType(source, R.id.radio_truck_10, "field 'mRadioBtns'", CompositeTariffButton.class), Utils.findRequiredViewAsType(source, R.id.radio_truck_100, "field 'mRadioBtns'", CompositeTariffButton.class), Utils.findRequiredViewAsType(source, R.id.radio_car_25, "field 'mRadioBtns'", CompositeTariffButton.class), Utils.findRequiredViewAsType(source, R.id.radio_car_50, "field 'mRadioBtns'", CompositeTariffButton.class));
  }

  @Override
  public void unbind() {
    TariffOptionConnectFragment target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectBtn = null;
    target.rvTransponders = null;
    target.mRadioBtns = null;

    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;

    super.unbind();
  }
}
