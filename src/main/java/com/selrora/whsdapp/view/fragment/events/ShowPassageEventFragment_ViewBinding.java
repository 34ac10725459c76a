/*
 * Connects ShowPassageEventFragment's view fields to the views of its layout and its dispute
 * button click to disputePassageClick, and undoes both in unbind. The constructor looks up each
 * view by id in source; a missing view or a view of the wrong type makes the lookup throw with the
 * field name in the message. After unbind, the fragment's view fields are null, and calling unbind
 * a second time throws.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class ShowPassageEventFragment_ViewBinding extends AbstractFragment_ViewBinding {
    /**
     * Fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private ShowPassageEventFragment target;

    /**
     * Kept so that unbind can remove the click listener after the fragment's own field is cleared.
     */
    private View disputeBtnView;

    public ShowPassageEventFragment_ViewBinding(final ShowPassageEventFragment target, View source) {
        super(target, source);

        this.target = target;

        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);

        target.mapContainer = Utils.findRequiredView(source, R.id.mapContainer, "field 'mapContainer'");
        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", ImageView.class);

        target.eventImg = Utils.findRequiredViewAsType(source, R.id.eventImg, "field 'eventImg'", ImageView.class);
        target.eventName = Utils.findRequiredViewAsType(source, R.id.eventName, "field 'eventName'", TextView.class);
        target.eventDate = Utils.findRequiredViewAsType(source, R.id.eventDate, "field 'eventDate'", TextView.class);

        target.eventPrice = Utils.findRequiredViewAsType(source, R.id.eventPrice, "field 'eventPrice'", TextView.class);

        target.entryPlace = Utils.findRequiredViewAsType(source, R.id.entryPlace, "field 'entryPlace'", TextView.class);
        target.placeTitle = Utils.findRequiredViewAsType(source, R.id.placeTitle, "field 'placeTitle'", TextView.class);
        target.place = Utils.findRequiredViewAsType(source, R.id.place, "field 'place'", TextView.class);
        target.transportClass = Utils.findRequiredViewAsType(source, R.id.transportClass, "field 'transportClass'", TextView.class);

        target.remarkContainer = Utils.findRequiredView(source, R.id.remarkContainer, "field 'remarkContainer'");
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
        // The button is looked up once as a plain View and then used both for the typed field and
        // for the click listener, so the error text names both uses.
        View view = Utils.findRequiredView(source, R.id.disputeBtn, "field 'disputeBtn' and method 'disputePassageClick'");
        target.disputeBtn = Utils.castView(view, R.id.disputeBtn, "field 'disputeBtn'", Button.class);
        disputeBtnView = view;
        // The debouncing listener drops clicks that follow too closely on an earlier one, so a
        // double tap does not open the dispute screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.disputePassageClick();
            }
        });

        target.getChequeContainer = Utils.findRequiredViewAsType(source, R.id.getChequeContainer, "field 'getChequeContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShowPassageEventFragment target = this.target;
        // Clearing target first makes any later call throw here instead of clearing the fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.swipeRefresh = null;

        target.mapContainer = null;
        target.map = null;

        target.eventImg = null;
        target.eventName = null;
        target.eventDate = null;

        target.eventPrice = null;

        target.entryPlace = null;
        target.placeTitle = null;
        target.place = null;
        target.transportClass = null;

        target.remarkContainer = null;
        target.remark = null;

        target.disputeBtn = null;

        target.getChequeContainer = null;

        // Removing the listener stops the button from calling back into the fragment.
        disputeBtnView.setOnClickListener(null);
        disputeBtnView = null;

        // The base class releases its bindings last, after this class's own fields.
        super.unbind();
    }
}
