/*
 * Binds the events fragment's list, bottom progress bar and empty-list text to their views after
 * the parent binding has handled the shared ones, and clears them again on unbind.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class EventsFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private EventsFragment target;

  @UiThread
  public EventsFragment_ViewBinding(EventsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires the view to exist with the expected type; the field name goes into the
    // error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.events, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBarBottom = Utils.findRequiredViewAsType(source, R.id.indeterminate_progress_native, "field 'progressBarBottom'", ProgressBar.class);
    target.emptyListStub = Utils.findRequiredViewAsType(source, R.id.empty_list_stub, "field 'emptyListStub'", TextView.class);
  }

  @Override
  public void unbind() {
    EventsFragment target = this.target;
    // A second unbind throws, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.progressBarBottom = null;
    target.emptyListStub = null;

    super.unbind();
  }
}
