/*
 * Binds the payment fragment's WebView field to the wv_payment view after the parent binding has
 * bound its own views. unbind clears that field before the parent unbinds, and a second unbind
 * call throws.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class WebPaymentFragment_ViewBinding extends AbstractFragment_ViewBinding {

    private WebPaymentFragment target;

    public WebPaymentFragment_ViewBinding(WebPaymentFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the layout has no wv_payment view or when that view is
        // not a WebView.
        target.wvPayment = Utils.findRequiredViewAsType(source, R.id.wv_payment, "field 'wvPayment'", WebView.class);
    }

    @Override
    public void unbind() {
        WebPaymentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail at the null check above.
        this.target = null;

        target.wvPayment = null;
        super.unbind();
    }
}
