/*
 * Fills EditTransponderHolder's view and pencil fields from the row view, and unbind clears them.
 * Unlike the fragment bindings, it has no base binding and sets no listeners.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

/**
 * Binding for EditTransponderHolder. Both ids must be in item_edit_transponder with the given
 * types, or construction throws.
 */
public class EditTransponderHolder_ViewBinding implements Unbinder {
  private EditTransponderHolder target;

  public EditTransponderHolder_ViewBinding(EditTransponderHolder target, View source) {
    // target is kept only so unbind can null its fields and refuse a second call.
    this.target = target;

    target.transponderView = Utils.findRequiredViewAsType(source, R.id.transponder_view, "field 'transponderView'", TransponderView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit_transponder, "field 'ivEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditTransponderHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transponderView = null;
    target.ivEdit = null;
  }
}
