/*
 * Connects AbstractCardWebFragment to its layout. The constructor looks up the required web_view
 * and assigns it to the fragment's webView, and unbind clears that field before letting the parent
 * binding release its own views.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class AbstractCardWebFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private AbstractCardWebFragment target;

  public AbstractCardWebFragment_ViewBinding(AbstractCardWebFragment target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    AbstractCardWebFragment target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
