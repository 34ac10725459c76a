/*
 * Adds the main container lookup for StreamsActivity on top of the parent binding. The parent
 * constructor runs first. unbind clears the field and then calls the parent's unbind.
 */
package com.selrora.whsdapp.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class StreamsActivity_ViewBinding extends AbstractActivity_ViewBinding {

  private StreamsActivity target;

  public StreamsActivity_ViewBinding(StreamsActivity target) {
    // The decor view of the window is the root that views are searched from.
    this(target, target.getWindow().getDecorView());
  }

  public StreamsActivity_ViewBinding(StreamsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
  }

  @Override
  public void unbind() {
    StreamsActivity target = this.target;
    // The first call nulls target, so repeating unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;

    super.unbind();
  }
}
