/*
 * Connects GooglePaymentFragment to its layout. The constructor finds the accept button and the
 * three text views by id, failing if any is missing, and assigns them to the fragment's fields.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class GooglePaymentFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private GooglePaymentFragment target;

  public GooglePaymentFragment_ViewBinding(GooglePaymentFragment target, View source) {
    super(target, source);

    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.gPayAccept, "field 'button'", Button.class);
    target.panText = Utils.findRequiredViewAsType(source, R.id.gpaypan, "field 'panText'", TextView.class);
    target.summText = Utils.findRequiredViewAsType(source, R.id.gpaysumm, "field 'summText'", TextView.class);
    target.panLine = Utils.findRequiredViewAsType(source, R.id.gpaypanline, "field 'panLine'", TextView.class);
  }

  @Override
  public void unbind() {
    GooglePaymentFragment target = this.target;
    // Clearing the target first makes a second unbind throw. The fragment fields are then nulled
    // so the view tree is no longer held through them before the parent releases its own bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.panText = null;
    target.summText = null;
    target.panLine = null;

    super.unbind();
  }
}
