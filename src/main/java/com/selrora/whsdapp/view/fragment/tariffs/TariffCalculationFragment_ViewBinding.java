/*
 * Binds the tariff fragment to its layout in the ButterKnife style. The constructor finds each
 * required view by id, assigns the fragment's fields, and attaches click and checked-change
 * listeners that call the fragment's handler methods. Views that get listeners are kept in fields
 * so unbind can detach them. Unbind nulls every bound field and listener and then calls the
 * parent, and a second call throws.
 */
package com.selrora.whsdapp.view.fragment.tariffs;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;
import com.selrora.whsdapp.view.view.carType.PagerStrip;

public class TariffCalculationFragment_ViewBinding extends AbstractFragment_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private TariffCalculationFragment target;

  /**
   * These references exist only so unbind can remove the listeners set on them.
   */
  private View tvFromView;
  private View tvToView;
  private View switchDayOrNightView;
  private View fromContainerView;
  private View toContainerView;
  private View paymentTypeView;

  public TariffCalculationFragment_ViewBinding(final TariffCalculationFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with an exception if the view is missing; the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_tariff_from, "field 'tvFrom' and method 'onRouteFromClicked'");
    target.tvFrom = Utils.castView(view, R.id.tv_tariff_from, "field 'tvFrom'", TextView.class);
    tvFromView = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteFromClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tariff_to, "field 'tvTo' and method 'onRouteToClicked'");
    target.tvTo = Utils.castView(view, R.id.tv_tariff_to, "field 'tvTo'", TextView.class);
    tvToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteToClicked();
      }
    });
    target.ivDayOrNight = Utils.findRequiredViewAsType(source, R.id.iv_tariff_day_night, "field 'ivDayOrNight'", ImageView.class);
    target.tvDayOrNight = Utils.findRequiredViewAsType(source, R.id.tv_tariff_day_night, "field 'tvDayOrNight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_tariff_day_night, "field 'switchDayOrNight' and method 'setSwitchDayOrNightChanged'");
    target.switchDayOrNight = Utils.castView(view, R.id.switch_tariff_day_night, "field 'switchDayOrNight'", SwitchCompat.class);
    switchDayOrNightView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.setSwitchDayOrNightChanged(p1);
      }
    });
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.tariff_pager_strip, "field 'pagerStrip'", PagerStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.vp_tariff_car_type_pager, "field 'pager'", ViewPager.class);
    target.flBottomSheet = Utils.findRequiredViewAsType(source, R.id.fl_tariff_bottom_sheet, "field 'flBottomSheet'", FrameLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_tariff_price, "field 'tvPrice'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.pb_tariff, "field 'progress'", ProgressBar.class);
    target.popupAnchorView = Utils.findRequiredView(source, R.id.fake_popup_menu_view, "field 'popupAnchorView'");
    target.tvPaymentType = Utils.findRequiredViewAsType(source, R.id.tv_tariff_payment_type, "field 'tvPaymentType'", TextView.class);
    target.tvTimeDescription = Utils.findRequiredViewAsType(source, R.id.tariff_day_night_time_description, "field 'tvTimeDescription'", TextView.class);
    // The containers get click handlers but no field; they open the same pickers as the text
    // views.
    view = Utils.findRequiredView(source, R.id.tariff_from_container, "method 'onRouteFromClicked'");
    fromContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteFromClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tariff_to_container, "method 'onRouteToClicked'");
    toContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteToClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tariff_drop_down_container, "method 'onPaymentTypeClicked'");
    paymentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentTypeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TariffCalculationFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFrom = null;
    target.tvTo = null;
    target.ivDayOrNight = null;
    target.tvDayOrNight = null;
    target.switchDayOrNight = null;
    target.pagerStrip = null;
    target.pager = null;
    target.flBottomSheet = null;
    target.tvPrice = null;
    target.progress = null;
    target.popupAnchorView = null;
    target.tvPaymentType = null;
    target.tvTimeDescription = null;

    tvFromView.setOnClickListener(null);
    tvFromView = null;
    tvToView.setOnClickListener(null);
    tvToView = null;
    ((CompoundButton) switchDayOrNightView).setOnCheckedChangeListener(null);
    switchDayOrNightView = null;
    fromContainerView.setOnClickListener(null);
    fromContainerView = null;
    toContainerView.setOnClickListener(null);
    toContainerView = null;
    paymentTypeView.setOnClickListener(null);
    paymentTypeView = null;

    // The parent unbinds last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
