/*
 * Binds the filter fragment's fields to their views and attaches a debouncing click listener to
 * five views. Each listener forwards the clicked view to the fragment's onClick, which tells them
 * apart by id. References to those five views are kept so unbind can detach their listeners.
 * unbind then clears the fragment fields and hands over to the parent binding.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class FilterFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private FilterFragment target;

  /**
   * Each of these views is held so unbind can remove its listener; this one is also the fragment's
   * transponderArea field.
   */
  private View transponderAreaView;
  private View eventTypeAreaView;
  private View dateFromAreaView;
  private View dateToAreaView;
  private View applyView;

  @UiThread
  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.eventType = Utils.findRequiredViewAsType(source, R.id.event_type, "field 'eventType'", TextView.class);
    // This view serves as both a field and a click target, so it is looked up once and then cast
    // to LinearLayout.
    view = Utils.findRequiredView(source, R.id.transponder_type_area, "field 'transponderArea' and method 'onClick'");
    target.transponderArea = Utils.castView(view, R.id.transponder_type_area, "field 'transponderArea'", LinearLayout.class);
    transponderAreaView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it already passed on,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.transponder = Utils.findRequiredViewAsType(source, R.id.transponder, "field 'transponder'", TextView.class);
    target.transponderType = Utils.findRequiredViewAsType(source, R.id.transponder_type, "field 'transponderType'", TextView.class);
    target.dateFrom = Utils.findRequiredViewAsType(source, R.id.date_begin_text, "field 'dateFrom'", TextView.class);
    target.dateTo = Utils.findRequiredViewAsType(source, R.id.date_to_text, "field 'dateTo'", TextView.class);
    // The remaining clickable areas are not fields, so only their views are kept, for unbinding.
    view = Utils.findRequiredView(source, R.id.event_type_area, "method 'onClick'");
    eventTypeAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_from_area, "method 'onClick'");
    dateFromAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_to_area, "method 'onClick'");
    dateToAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply, "method 'onClick'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // A second unbind throws, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventType = null;
    target.transponderArea = null;
    target.transponder = null;
    target.transponderType = null;
    target.dateFrom = null;
    target.dateTo = null;

    // Removing each listener drops the reference it holds to the fragment.
    transponderAreaView.setOnClickListener(null);
    transponderAreaView = null;
    eventTypeAreaView.setOnClickListener(null);
    eventTypeAreaView = null;
    dateFromAreaView.setOnClickListener(null);
    dateFromAreaView = null;
    dateToAreaView.setOnClickListener(null);
    dateToAreaView = null;
    applyView.setOnClickListener(null);
    applyView = null;

    // The parent binding is released last, after this class's fields and listeners.
    super.unbind();
  }
}
