/*
 * Assigns ShowSimpleEventFragment's view fields by id from the inflated layout and sets them to
 * null in unbind. Each lookup throws with the field name if the view is missing or has the wrong
 * type. No click is bound here because the fragment sets its cheque click listener itself.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class ShowSimpleEventFragment_ViewBinding extends AbstractFragment_ViewBinding {
    /**
     * Bound fragment. It becomes null after unbind, which is how a repeated unbind is caught.
     */
    private ShowSimpleEventFragment target;

    public ShowSimpleEventFragment_ViewBinding(ShowSimpleEventFragment target, View source) {
        super(target, source);

        this.target = target;

        // The lookups run in the constructor, so every id must already exist in source when the
        // binding is created.
        target.eventImg = Utils.findRequiredViewAsType(source, R.id.eventImg, "field 'eventImg'", ImageView.class);
        target.eventName = Utils.findRequiredViewAsType(source, R.id.eventName, "field 'eventName'", TextView.class);
        target.eventDate = Utils.findRequiredViewAsType(source, R.id.eventDate, "field 'eventDate'", TextView.class);
        target.eventPrice = Utils.findRequiredViewAsType(source, R.id.eventPrice, "field 'eventPrice'", TextView.class);
        target.contractNumber = Utils.findRequiredViewAsType(source, R.id.contractNumber, "field 'contractNumber'", TextView.class);
        target.place = Utils.findRequiredViewAsType(source, R.id.place, "field 'place'", TextView.class);
        target.remarkContainer = Utils.findRequiredView(source, R.id.remarkContainer, "field 'remarkContainer'");
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
        target.getChequeContainer = Utils.findRequiredViewAsType(source, R.id.getChequeContainer, "field 'getChequeContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShowSimpleEventFragment target = this.target;
        // A second unbind throws here instead of succeeding quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.eventImg = null;
        target.eventName = null;
        target.eventDate = null;
        target.eventPrice = null;
        target.contractNumber = null;
        target.place = null;
        target.remarkContainer = null;
        target.remark = null;
        target.getChequeContainer = null;

        // This class's own fields are cleared before the base class releases its bindings.
        super.unbind();
    }
}
