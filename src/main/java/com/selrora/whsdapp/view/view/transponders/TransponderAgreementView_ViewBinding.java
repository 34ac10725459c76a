/*
 * Binds the title and subtitle text views of a TransponderAgreementView by id and type from a
 * source view, and nulls them on unbind. The one-argument constructor searches the view itself.
 */
package com.selrora.whsdapp.view.view.transponders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class TransponderAgreementView_ViewBinding implements Unbinder {
  private TransponderAgreementView target;

  public TransponderAgreementView_ViewBinding(TransponderAgreementView target) {
    this(target, target);
  }

  public TransponderAgreementView_ViewBinding(TransponderAgreementView target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView fails here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_transponder_agreement_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_transponder_agreement_subtitle, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TransponderAgreementView target = this.target;
    // Unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
