/*
 * Links RulesFragment's mTextInfo field to the text_info TextView when constructed. unbind nulls
 * that field before the parent binding unbinds, and calling it twice throws IllegalStateException.
 */
package com.selrora.whsdapp.view.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class RulesFragment_ViewBinding extends AbstractFragment_ViewBinding {

    private RulesFragment target;

    public RulesFragment_ViewBinding(RulesFragment target, View source) {
        super(target, source);

        this.target = target;

        // The lookup fails at construction when text_info is missing from the layout or is not a
        // TextView.
        target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mTextInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        RulesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTextInfo = null;
        super.unbind();
    }
}
