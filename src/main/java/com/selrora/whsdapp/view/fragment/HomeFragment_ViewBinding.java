/*
 * Binds HomeFragment's six buttons on top of the base bindings: the constructor binds the shared
 * views through the superclass, then gives each button a click listener that calls target.OnClick
 * with the clicked view, and unbind removes those listeners before clearing the base fields.
 * Because every button reaches the same OnClick, that method has to tell them apart by the view it
 * receives.
 */
package com.selrora.whsdapp.view.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public final class HomeFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private HomeFragment target;

  /**
   * Each of these fields keeps one bound button so unbind can remove its listener.
   */
  private View view2131296653;

  private View view2131296677;

  private View view2131296709;

  private View view2131296711;

  private View view2131296712;

  private View view2131296710;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookup: a layout without one of these IDs makes the constructor throw instead of
    // leaving a button unwired.
    view = Utils.findRequiredView(source, R.id.btn_activate_transponder, "method 'OnClick'");
    view2131296653 = view;
    // Debounced, so a rapid second click is dropped rather than calling OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msb_go_to_event, "method 'OnClick'");
    view2131296677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msb_add_funds, "method 'OnClick'");
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msb_call, "method 'OnClick'");
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msb_tariff_options, "method 'OnClick'");
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msb_auto_payments, "method 'OnClick'");
    view2131296710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Checks its own target, so a second unbind throws before touching fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed so the buttons no longer hold the fragment reference captured by each
    // listener.
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
    view2131296710.setOnClickListener(null);
    view2131296710 = null;

    // Runs last to clear the three shared view fields through the base binding.
    super.unbind();
  }
}
