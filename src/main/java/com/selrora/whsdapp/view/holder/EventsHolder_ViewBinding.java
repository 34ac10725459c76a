/*
 * Fills EventsHolder's five views from the row view; bind writes to all of them, so every one must
 * be present before setData is called. unbind nulls them and leaves the holder's model and
 * transponder list alone.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

/**
 * Binding for EventsHolder. Every id must be in item_event with the given type, or construction
 * throws.
 */
public class EventsHolder_ViewBinding implements Unbinder {
  private EventsHolder target;

  public EventsHolder_ViewBinding(EventsHolder target, View source) {
    // target is the only state this binding holds, and only unbind uses it after the constructor.
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_event_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_event_date, "field 'tvDate'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_event_amount, "field 'tvAmount'", TextView.class);
    target.tvTransponder = Utils.findRequiredViewAsType(source, R.id.tv_event_transponder, "field 'tvTransponder'", TextView.class);
  }

  @Override
  public void unbind() {
    EventsHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvAmount = null;
    target.tvTransponder = null;
  }
}
